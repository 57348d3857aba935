package bnb.App_kor_cherish_bnb.home.live;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.utils.liveUtils.VideoGridContainer;

import app.callbacks.DialogUtils;
import app.chat.messages.GiftAdapter;
import app.chat.messages.LiveMessageAdapter;
import app.live.list.ButtonSaveCallback;
import app.live.list.FollowButtonCallback;
import app.live.list.LiveErrorCallback;
import app.live.list.LiveFindCallback;
import app.live.list.LiveFunctionCallback;
import app.live.list.LiveObjectCallback;
import app.live.list.LiveQueryCallback;
import app.live.list.LiveSaveCallback;
import app.live.list.LiveStreamingCallback;
import app.message.AppUser;
import app.message.Favorite;
import app.message.LiveMessage;
import app.message.LiveStream;
import app.message.Streamer;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watching another user's live stream, as StreamAdapter's FollowPermissionCallback opens it:
 * "LIVE_STREAMING_TYPE" (3: watching), "LIVE_STREAMER_OBJECT" (the LiveStream) and
 * "LIVE_STREAMING_CHANNEL" (its objectId, the video channel). The viewer joins the channel as
 * audience and counts in the stream's viewersCount while here; comments, follows the streamer
 * (Favorite) and sends gifts ("Gift", paid in credits by the Cloud Code function sendGift). Each
 * comment, follow and gift is a LiveMessage of the stream, shown as they come (LiveQuery).
 */
public class LiveStreamingActivity extends AppCompatActivity {
    public static final String EXTRA_TYPE = "LIVE_STREAMING_TYPE";
    public static final String EXTRA_STREAM = "LIVE_STREAMER_OBJECT";
    public static final String EXTRA_CHANNEL = "LIVE_STREAMING_CHANNEL";

    /** The stream watched; its author is the streamer. */
    public LiveStream liveStream;
    /**
     * Defaults to 3 (watching) when the extra is absent.
     */
    public int streamingType;
    public String channel;
    public AppUser currentUser;

    public RtcEngine rtcEngine;
    /**
     * True only after the join succeeded, so viewersCount is only lowered for a viewer who raised
     * it.
     */
    public boolean joined;
    public VideoGridContainer videoGrid;
    public AppCompatButton followButton;
    public FollowButtonCallback followListener;
    public EditText commentInput;
    public RecyclerView messagesList;
    public ArrayList<LiveMessage> messages = new ArrayList<>();
    public LiveMessageAdapter messageAdapter;

    public BottomSheetDialog giftSheet;
    public TextView creditsText;
    public ArrayList<Streamer> gifts = new ArrayList<>();
    public GiftAdapter giftAdapter;

    public ParseLiveQueryClient liveQueryClient;

    /** The streamer's video; the streamer leaving the channel ends the watching. */
    public final IRtcEngineEventHandler events = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Engine events arrive off the main thread; views and activity calls are moved to the
            // UI thread.
            runOnUiThread(() -> onJoined());
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(() -> {
                SurfaceView view = RtcEngine.CreateRendererView(LiveStreamingActivity.this);
                rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                videoGrid.addVideoView(uid, view, false);
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                Toast.makeText(LiveStreamingActivity.this, R.string.live_ended, Toast.LENGTH_LONG).show();
                finish();
            });
        }
    };

    /** The stream's messages, oldest first, with what their rows show. */
    public static ParseQuery<LiveMessage> messagesQuery(LiveStream stream) {
        ParseQuery<LiveMessage> query = new ParseQuery<>(LiveMessage.class);
        query.whereEqualTo("liveStreaming", stream);
        // author, giftLive and liveStreaming.author are fetched with each message, as the rows
        // show them.
        query.include("author");
        query.include("giftLive");
        query.include("liveStreaming.author");
        // Oldest first, so the last row is the newest and the list scrolls there.
        query.orderByAscending("createdAt");
        return query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming);
        streamingType = getIntent().getIntExtra(EXTRA_TYPE, 3);
        liveStream = getIntent().getParcelableExtra(EXTRA_STREAM);
        channel = getIntent().getStringExtra(EXTRA_CHANNEL);
        currentUser = AppUser.getCurrentUser();

        videoGrid = findViewById(R.id.live_video_grid);
        followButton = findViewById(R.id.live_follow);
        commentInput = findViewById(R.id.live_comment);
        messagesList = findViewById(R.id.live_messages);
        messageAdapter = new LiveMessageAdapter(this, messages);
        messagesList.setLayoutManager(new LinearLayoutManager(this));
        messagesList.setAdapter(messageAdapter);
        giftAdapter = new GiftAdapter(this, gifts);

        followListener = new FollowButtonCallback(this, followButton);
        followButton.setOnClickListener(this::onFollowClicked);
        findViewById(R.id.live_send).setOnClickListener(this::onSendClicked);
        findViewById(R.id.live_gift).setOnClickListener(this::onGiftButtonClicked);

        ParseQuery<Favorite> following = Favorite.getQuery();
        following.whereEqualTo("from_author", currentUser);
        following.whereEqualTo("to_author", liveStream.getAuthor());
        // No match comes back as OBJECT_NOT_FOUND, which onObjectFetched reads as "not following".
        following.getFirstInBackground(new LiveObjectCallback(this));

        messagesQuery(liveStream).findInBackground(new LiveStreamingCallback(this));
        ParseQuery<LiveMessage> newMessages = new ParseQuery<>(LiveMessage.class);
        newMessages.whereEqualTo("liveStreaming", liveStream);
        liveQueryClient = ParseLiveQueryClient.Factory.getClient(URI.create(getString(R.string.parse_live_query_url)));
        liveQueryClient.subscribe(newMessages).handleEvent(SubscriptionHandling.Event.CREATE,
                (query, message) -> reloadMessages());

        // The handler is given at creation, so no channel event is missed before the join.
        rtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), events);
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Audience role: the viewer receives video and sends none.
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        rtcEngine.enableVideo();
        rtcEngine.joinChannel(null, channel, null, 0);
    }

    /** In the channel: one more viewer of the stream. */
    public void onJoined() {
        joined = true;
        // Counted on the server: two viewers joining together give +2, not +1.
        liveStream.increment("viewersCount");
        liveStream.saveInBackground(new LiveErrorCallback(this));
    }

    @Override
    protected void onDestroy() {
        if (joined) {
            // The server undoes this viewer's +1, e.g. from 5 to 4.
            liveStream.increment("viewersCount", -1);
            liveStream.saveInBackground();
        }
        rtcEngine.leaveChannel();
        liveQueryClient.disconnect();
        // Null until the gift button is first pressed.
        if (giftSheet != null) {
            giftSheet.dismiss();
        }
        super.onDestroy();
    }

    /** The follow state of the streamer, found (following), not found, or not known. */
    public void onObjectFetched(Favorite favorite, ParseException e) {
        if (favorite != null) {
            followListener.onFollowStateLoaded(true);
        } else if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND) {
            followListener.onFollowStateLoaded(false);
        } else {
            followListener.onFollowCheckFailed(e);
        }
    }

    /** Follows the streamer: a Favorite from the current user to the streamer. */
    public void onFollowClicked(View view) {
        // Disabled until the save returns, so a second tap cannot save a second Favorite. It is
        // enabled again only on failure.
        followButton.setEnabled(false);
        Favorite favorite = new Favorite();
        favorite.setFromUser(currentUser);
        favorite.setToUser(liveStream.getAuthor());
        favorite.saveInBackground(new ButtonSaveCallback(this, followButton));
    }

    /** The Favorite saved: the button shows following and the stream's chat tells of it. */
    public void updateButtonState(AppCompatButton button, ParseException e) {
        if (e == null) {
            followListener.onFollowStateLoaded(true);
            newMessage("FOLLOW").saveInBackground(new LiveSaveCallback(this));
        } else {
            button.setEnabled(true);
            DialogUtils.showMessage(this, e.getLocalizedMessage(), true);
        }
    }

    public void onSendClicked(View view) {
        // Trimmed, so a comment of only spaces is not sent.
        String text = commentInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Cleared at once, before the save returns.
        commentInput.setText("");
        LiveMessage message = newMessage("COMMENT");
        message.put("message", text);
        message.saveInBackground(new LiveSaveCallback(this));
    }

    /** A message of the current user in this stream's chat, not yet saved. */
    public LiveMessage newMessage(String type) {
        LiveMessage message = new LiveMessage();
        message.put("messageType", type);
        message.put("author", currentUser);
        message.put("liveStreaming", liveStream);
        return message;
    }

    /** A message of the current user saved: the chat shows it. */
    public void onSaveResult(ParseException e) {
        if (e == null) {
            // A full reload, like the LiveQuery CREATE handler, so the same message arriving both
            // ways is listed once.
            reloadMessages();
        } else {
            DialogUtils.showMessage(this, e.getLocalizedMessage(), true);
        }
    }

    /** The viewer count saved; null when it was. */
    public void onError(ParseException e) {
        if (e != null) {
            DialogUtils.showMessage(this, e.getLocalizedMessage(), true);
        }
    }

    public void reloadMessages() {
        messagesQuery(liveStream).findInBackground(new LiveQueryCallback(this));
    }

    /** The stream's messages. */
    public void onListLoaded(List list, ParseException e) {
        if (e == null) {
            messages.clear();
            messages.addAll(list);
            messageAdapter.notifyDataSetChanged();
            if (!messages.isEmpty()) {
                messagesList.scrollToPosition(messages.size() - 1);
            }
        }
    }

    /** The stream's messages again, after a new one. */
    public void onQueryResult(List list, ParseException e) {
        onListLoaded(list, e);
    }

    /** The gift sheet: the user's credits and the gifts, loaded each time it opens. */
    public void onGiftButtonClicked(View view) {
        // A new sheet on each press; giftSheet and creditsText refer to the latest one.
        giftSheet = new BottomSheetDialog(this);
        giftSheet.setContentView(R.layout.layout_live_gifts);
        creditsText = giftSheet.findViewById(R.id.gifts_credits);
        // Shows the credits cached on the user, which onFunctionResult refreshes after a gift.
        creditsText.setText(getString(R.string.live_your_credits, currentUser.getCredits()));
        RecyclerView list = giftSheet.findViewById(R.id.gifts_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(giftAdapter);
        giftSheet.show();
        // The sheet is shown first; the gifts fill the grid when the query returns.
        Streamer.query().findInBackground(new LiveFindCallback(gifts, giftAdapter));
    }

    /**
     * On error the list keeps what it last showed.
     */
    public static void handleFindResult(ArrayList results, GiftAdapter adapter, List found, ParseException e) {
        if (e == null) {
            results.clear();
            results.addAll(found);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the gift when the user has its cost in credits; otherwise the wallet opens, where
     * credits are bought.
     */
    public void onGiftClicked(Streamer gift) {
        // Checked against the locally cached credits. The charge itself is made by sendGift.
        if (currentUser.getCredits() < gift.getCredits()) {
            Toast.makeText(this, R.string.live_not_enough_credits, Toast.LENGTH_LONG).show();
            DialogUtils.openActivity(this, WalletActivity.class);
            return;
        }
        DialogUtils.showLoading(this, false);
        Map<String, Object> params = new HashMap<>();
        params.put("giftId", gift.getObjectId());
        // Only the gift's id is sent; onFunctionResult hides the loading on both paths.
        ParseCloud.callFunctionInBackground("sendGift", params, new LiveFunctionCallback(this, gift));
    }

    /** The gift paid: result is the credits left; the stream's chat shows the gift. */
    public void onFunctionResult(Streamer gift, String result, ParseException e) {
        DialogUtils.hideLoading(this);
        if (e == null) {
            // result must be an integer string, or parseInt throws. For example, 120 credits and a
            // 50-credit gift give "70".
            creditsText.setText(getString(R.string.live_your_credits, Integer.parseInt(result)));
            // Refreshes the cached user, so the next credit check and gift sheet use the new
            // balance.
            currentUser.fetchInBackground();
            LiveMessage message = newMessage("GIFT");
            message.put("giftLive", gift);
            message.saveInBackground(new LiveSaveCallback(this));
        } else {
            DialogUtils.showMessage(this, e.getLocalizedMessage(), true);
        }
    }
}
