/*
 * Drives the live stream viewer end to end. A streamer goes on air at a fresh place, and a viewer
 * with a chosen number of credits opens that stream from its row in the live tab. Each test then
 * checks one case: watching and commenting, following, or a gift that is paid or refused for lack
 * of credits. The stream and gift fields keep what a test created, so tearDown can end the stream
 * and delete the gift. watch must run before giftRow, because giftRow clicks on the screen that
 * watch returns, and chat results are read from the screen's messages list by message type.
 */
package bnb.App_kor_cherish_bnb.home.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.live.list.LiveStreams;
import app.message.AppUser;
import app.message.Favorite;
import app.message.LiveMessage;
import app.message.LiveStream;
import app.message.Streamer;
import app.nearby.NearbyUsers;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {
    /**
     * A minimal Lottie JSON of 30 frames at 30 fps and 64 by 64, with no assets or layers, stored
     * as the gift's file.
     */
    private static final String LOTTIE = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":64,\"h\":64,"
            + "\"nm\":\"gift\",\"ddd\":0,\"assets\":[],\"layers\":[]}";

    /**
     * Set by watch and ended in tearDown.
     */
    private LiveStream stream;
    /**
     * Stays null unless a test called giftRow, so tearDown deletes only a gift that was actually
     * created.
     */
    private Streamer gift;

    /**
     * Waits for the gift deletion to complete before logging out, so the next test starts without
     * this test's objects.
     */
    @After
    public void tearDown() throws Exception {
        LiveStreams.end(stream);
        if (gift != null) {
            gift.deleteInBackground().waitForCompletion();
        }
        ParseUser.logOut();
    }

    /** A streamer on air and a viewer with the credits given, who opens the stream from the live tab. */
    private LiveStreamingActivity watch(int credits) throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        stream = LiveStreams.onAir("streamer", place);
        // The viewer signs up at the streamer's own place.
        AppUser viewer = NearbyUsers.signUp("viewer", place);
        viewer.put("credit", credits);
        // Saved synchronously so the server already holds the credits when the screen reads them.
        viewer.save();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Clicking the stream row's photo starts the viewer screen; that started intent is then
        // used to build it, so it receives the same extras.
        LiveStreams.row(LiveStreams.openTab(), stream).userPhoto.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LiveStreamingActivity.class, opened).setup().get();
    }

    /** A gift of 50 credits, with its Lottie file, and the gift sheet open on it. */
    private RecyclerView.ViewHolder giftRow(LiveStreamingActivity screen) throws Exception {
        gift = new Streamer();
        // 50 credits: 120 minus 50 leaves 70 in the paid test, and 20 is too few in the refused
        // test.
        gift.put("Credits", 50);
        gift.put("file", new ParseFile("gift.json", LOTTIE.getBytes(StandardCharsets.UTF_8), "application/json"));
        gift.save();
        screen.findViewById(R.id.live_gift).performClick();
        RecyclerView list = screen.giftSheet.findViewById(R.id.gifts_list);
        // A one-element array lets the lambda below store the found index, since a lambda cannot
        // assign to a local variable.
        int[] at = {-1};
        // The gift list loads asynchronously, so this polls until the new gift appears in it.
        Backend.await(() -> (at[0] = indexOf(screen, gift)) >= 0);
        // RecyclerView binds holders only for visible rows, so the list is scrolled to the gift
        // and then polled until its holder exists.
        list.scrollToPosition(at[0]);
        Backend.await(() -> list.findViewHolderForAdapterPosition(at[0]) != null);
        return list.findViewHolderForAdapterPosition(at[0]);
    }

    /**
     * Linear search comparing objectIds rather than references; returns -1 when the gift is not in
     * the list.
     */
    private static int indexOf(LiveStreamingActivity screen, Streamer gift) {
        for (int i = 0; i < screen.gifts.size(); i++) {
            if (screen.gifts.get(i).getObjectId().equals(gift.getObjectId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when any chat message has the given messageType; a message without that field gives
     * null, which type.equals treats as no match.
     */
    private static boolean hasMessage(LiveStreamingActivity screen, String type) {
        for (LiveMessage message : screen.messages) {
            if (type.equals(message.getString("messageType"))) {
                return true;
            }
        }
        return false;
    }

    /** The viewer sees the streamer's video, counts as a viewer and comments. */
    @Test
    public void watchingShowsTheStreamerAndACommentIsSaved() throws Exception {
        LiveStreamingActivity screen = watch(0);
        // A second RtcEngine joins using the stream's objectId as the channel name, so the viewer
        // screen gets one remote video.
        RtcEngine streamerPhone = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", null);
        streamerPhone.joinChannel(null, stream.getObjectId(), null, 0);
        // Passes once the grid holds exactly one video and the server counts exactly one viewer.
        Backend.await(() -> screen.videoGrid.order.size() == 1
                && LiveStreams.onServer(LiveStream.getStreamQuery(), stream.getObjectId()).getViewersCount() == 1);

        screen.commentInput.setText("hello");
        screen.findViewById(R.id.live_send).performClick();
        Backend.await(() -> hasMessage(screen, "COMMENT"));
        // The first result of the screen's own messages query must be the comment just sent.
        LiveMessage saved = LiveStreams.find(LiveStreamingActivity.messagesQuery(stream)).get(0);
        assertEquals("hello", saved.getString("message"));
        assertEquals(AppUser.getCurrentUser().getObjectId(), saved.getAuthorId());
        streamerPhone.leaveChannel();
    }

    /** Following the streamer saves a Favorite, marks the button and tells the stream's chat. */
    @Test
    public void followingTheStreamerSavesAFavorite() throws Exception {
        LiveStreamingActivity screen = watch(0);
        String name = stream.getAuthor().getDisplayName();
        // The follow label is set asynchronously; waiting for it ensures the click below acts on a
        // ready button.
        Backend.await(() -> screen.getString(R.string.follow_user, name).equals(screen.followButton.getText().toString()));

        screen.followButton.performClick();
        Backend.await(() -> hasMessage(screen, "FOLLOW"));
        assertEquals(screen.getString(R.string.follow_user_following, name), screen.followButton.getText().toString());
        // After following, the button is disabled and exactly one Favorite links this viewer to
        // the stream's author.
        assertFalse(screen.followButton.isEnabled());
        assertEquals(1, LiveStreams.find(Favorite.getQuery().whereEqualTo("from_author", AppUser.getCurrentUser())
                .whereEqualTo("to_author", stream.getAuthor())).size());
    }

    /** A gift costs its credits (taken on the server) and shows in the stream's chat. */
    @Test
    public void sendingAGiftTakesItsCredits() throws Exception {
        LiveStreamingActivity screen = watch(120);
        giftRow(screen).itemView.performClick();
        Backend.await(() -> hasMessage(screen, "GIFT"));
        // 120 credits minus the 50-credit gift leaves 70, both on screen and on the server.
        assertEquals(screen.getString(R.string.live_your_credits, 70), screen.creditsText.getText().toString());
        assertEquals(70, LiveStreams.onServer(AppUser.getUserQuery(), AppUser.getCurrentUser().getObjectId()).getCredits());
    }

    /** Too few credits for the gift: nothing is taken, and the wallet opens. */
    @Test
    public void aGiftWithoutEnoughCreditsOpensTheWallet() throws Exception {
        LiveStreamingActivity screen = watch(20);
        giftRow(screen).itemView.performClick();
        // 20 is below the gift's 50, so a toast shows, the wallet opens, and the server balance
        // stays at 20.
        assertEquals(screen.getString(R.string.live_not_enough_credits), ShadowToast.getTextOfLatestToast());
        assertEquals(WalletActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, LiveStreams.onServer(AppUser.getUserQuery(), AppUser.getCurrentUser().getObjectId()).getCredits());
    }
}
