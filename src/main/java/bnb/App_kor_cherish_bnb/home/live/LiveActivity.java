/*
 * Starts a camera broadcast and publishes it as a LiveStream record. The video channel can only be
 * joined after that save, because the channel name is the new objectId. onStreamSaved then joins
 * the channel, counts the stream on the user, pushes to followers, loads the chat messages and
 * subscribes to new messages and viewer-count changes. onDestroy switches the stream off, and the
 * ended flag covers a screen that closes before the first save returns.
 */
package bnb.App_kor_cherish_bnb.home.live;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.utils.liveUtils.VideoGridContainer;

import app.callbacks.DialogUtils;
import app.chat.messages.LiveMessageAdapter;
import app.message.AppUser;
import app.message.Favorite;
import app.message.LiveMessage;
import app.message.LiveStream;
import b.a0.AppUtils;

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
import java.util.List;

/**
 * Going live (the live tab's go-live button, once camera, microphone and storage are allowed): the
 * camera shows, a LiveStream {author, streaming=true} is saved and its objectId is the video
 * channel that viewers join. The screen shows the stream's viewer count and messages as they
 * change (LiveQuery). Leaving the screen ends the stream (streaming=false).
 */
public class LiveActivity extends AppCompatActivity {
    public AppUser currentUser;
    public LiveStream liveStream;
    /**
     * This is set in onDestroy and checked in onStreamSaved, so a save that finishes after the
     * screen closed ends the stream instead of joining it.
     */
    public boolean ended;

    public RtcEngine rtcEngine;
    public VideoGridContainer videoGrid;
    public TextView viewersText;
    public RecyclerView messagesList;
    public ArrayList<LiveMessage> messages = new ArrayList<>();
    public LiveMessageAdapter messageAdapter;
    public ParseLiveQueryClient liveQueryClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        currentUser = AppUser.getCurrentUser();
        videoGrid = findViewById(R.id.live_video_grid);
        viewersText = findViewById(R.id.live_viewers);
        messagesList = findViewById(R.id.live_messages);
        messageAdapter = new LiveMessageAdapter(this, messages);
        messagesList.setLayoutManager(new LinearLayoutManager(this));
        messagesList.setAdapter(messageAdapter);
        // The count starts at zero until a LiveQuery update of the stream reports the real number.
        viewersText.setText(getString(R.string.live_viewers, 0));
        findViewById(R.id.live_end).setOnClickListener(view -> finish());

        // The handler is empty, so no engine events are acted on here.
        rtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
        });
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // The live-broadcasting profile with the broadcaster role makes this device send video to
        // viewers rather than only receive it.
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        rtcEngine.enableVideo();
        SurfaceView local = RtcEngine.CreateRendererView(this);
        // The hidden render mode fills the view and crops any overflow, and uid 0 marks this as
        // the local user's canvas.
        rtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        // The preview shows the camera locally before any channel is joined.
        rtcEngine.startPreview();
        videoGrid.addVideoView(0, local, true);

        liveStream = new LiveStream();
        liveStream.put("author", currentUser);
        liveStream.put("streaming", true);
        liveStream.put("viewersCount", 0);
        // objectId is only assigned once this save succeeds, which is why everything that needs it
        // waits for onStreamSaved.
        liveStream.saveInBackground(this::onStreamSaved);
    }

    /**
     * The stream is on: the channel is joined, the user's live_stream_counter (the popular tab's
     * order) counts it, the user's followers are told, and its messages and viewer count are
     * followed.
     */
    public void onStreamSaved(ParseException e) {
        // On a failed save nothing is joined or announced, and the screen stays open showing the
        // error.
        if (e != null) {
            DialogUtils.showMessage(this, e.getLocalizedMessage(), true);
            return;
        }
        // The screen was closed while the save was running, so the stream is marked as not
        // streaming right away.
        if (ended) {
            endStream();
            return;
        }
        // The null token, the objectId as channel name and uid 0 let the engine assign this
        // broadcaster's user id.
        rtcEngine.joinChannel(null, liveStream.getObjectId(), null, 0);
        // Parse's increment is applied on the server, so concurrent updates to the counter are not
        // lost.
        currentUser.increment("live_stream_counter");
        currentUser.saveInBackground();
        ParseQuery<Favorite> followers = Favorite.getQuery();
        // A Favorite whose to_author is this user marks its from_author as a follower.
        followers.whereEqualTo("to_author", currentUser);
        followers.findInBackground(this::onFollowersFound);

        LiveStreamingActivity.messagesQuery(liveStream).findInBackground(this::onMessagesLoaded);
        liveQueryClient = ParseLiveQueryClient.Factory.getClient(URI.create(getString(R.string.parse_live_query_url)));
        ParseQuery<LiveMessage> newMessages = new ParseQuery<>(LiveMessage.class);
        newMessages.whereEqualTo("liveStreaming", liveStream);
        // Each created message triggers a reload of the whole list rather than an append.
        liveQueryClient.subscribe(newMessages).handleEvent(SubscriptionHandling.Event.CREATE,
                (query, message) -> LiveStreamingActivity.messagesQuery(liveStream).findInBackground(this::onMessagesLoaded));
        ParseQuery<LiveStream> thisStream = LiveStream.getStreamQuery();
        // The subscription covers only this stream, so each UPDATE carries its current
        // viewersCount.
        thisStream.whereEqualTo("objectId", liveStream.getObjectId());
        liveQueryClient.subscribe(thisStream).handleEvent(SubscriptionHandling.Event.UPDATE,
                (query, stream) -> viewersText.setText(getString(R.string.live_viewers, stream.getViewersCount())));
    }

    /** Each user who follows the streamer gets a DATOO_LIVE push. */
    public void onFollowersFound(List<Favorite> favorites, ParseException e) {
        // On a failed lookup no one is notified, and nothing is logged.
        if (e == null) {
            for (Favorite favorite : favorites) {
                AppUtils.sendPush(currentUser, (AppUser) favorite.getParseObject("from_author"), "DATOO_LIVE", null);
            }
        }
    }

    public void onMessagesLoaded(List<LiveMessage> list, ParseException e) {
        if (e == null) {
            messages.clear();
            messages.addAll(list);
            messageAdapter.notifyDataSetChanged();
            if (!messages.isEmpty()) {
                // The list scrolls to the last item; it is skipped when the list is empty, because
                // index -1 is not a valid position.
                messagesList.scrollToPosition(messages.size() - 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        ended = true;
        // With no objectId the first save has not finished yet; onStreamSaved will see ended and
        // switch the stream off then.
        if (liveStream.getObjectId() != null) {
            endStream();
        }
        rtcEngine.leaveChannel();
        if (liveQueryClient != null) {
            // This is null if the stream never finished saving, because the client is only created
            // in onStreamSaved.
            liveQueryClient.disconnect();
        }
        super.onDestroy();
    }

    /** The stream is off: the lists no longer show it. */
    public void endStream() {
        liveStream.put("streaming", false);
        // The save is not awaited and has no callback, so a failure here goes unnoticed.
        liveStream.saveInBackground();
    }
}
