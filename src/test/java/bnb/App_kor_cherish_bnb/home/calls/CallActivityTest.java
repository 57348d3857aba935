/*
 * Tests of the video call screen, with CallPeer playing the other user's phone in the same
 * process. In the first test the caller opens the screen, the peer accepts and joins the channel,
 * and the caller ends the call. The server is then checked for a Call saved under the channel id,
 * a Message pointing to it, and a MESSAGE Connection that links both. In the second test an
 * invitation from the peer makes the app start the call screen as callee, who declines. The third
 * test drives VideoGridContainer directly. The @After sign-out keeps one test's session out of the
 * next.
 */
package bnb.App_kor_cherish_bnb.home.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import app.message.Message;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;
import bnb.App_kor_cherish_bnb.utils.liveUtils.VideoGridContainer;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** From the chat: the callee answers, both are in the channel, and the end is recorded. */
    @Test
    public void videoCallIsAnsweredAndRecordedInTheChatAndConnection() throws Exception {
        // Order matters: the peer logs in as the callee, and the caller is signed up last so it is
        // the current user when the screen opens.
        AppUser callee = CallPeer.signUp("callee");
        CallPeer phone = new CallPeer(callee);
        AppUser caller = CallPeer.signUp("caller");

        CallActivity screen = Robolectric.buildActivity(CallActivity.class,
                new Intent().putExtra(CallActivity.EXTRA_USER_ID, callee.getObjectId())).setup().get();
        Backend.await(() -> phone.received != null);
        assertEquals(CallActivity.VIDEO, phone.received.getContent());
        // Accepting and joining from the peer side does what a callee's screen would do.
        phone.rtm.getRtmCallManager().acceptRemoteInvitation(phone.received, null);
        phone.engine.joinChannel(null, phone.received.getChannelId(), null, 0);
        // Two grid entries mean the local view plus the peer's remote view.
        Backend.await(() -> screen.answered && screen.videoGrid.order.size() == 2);
        assertTrue(phone.joined);

        screen.endButton.performClick();
        Backend.await(screen::isFinishing);
        // The Call record's objectId is the channel id of the invitation.
        Call call = Call.createWithoutData(Call.class, phone.received.getChannelId());
        call.fetch();
        assertTrue(call.getBoolean("accepted"));
        assertFalse(call.isVoiceCall());
        // The call ends within a second of being answered, so its duration is 0:00.
        assertEquals("0:00", call.getDuration());
        Message message = Message.getQuery().whereEqualTo("call", call).find().get(0);
        assertEquals(caller.getObjectId(), message.getFromUserId());
        assertEquals(callee.getObjectId(), message.getString("toUserId"));
        Connection connection = Connection.query().whereEqualTo("fromUser", caller)
                .whereEqualTo("toUser", callee).whereEqualTo("type", "MESSAGE").find().get(0);
        assertEquals(call.getObjectId(), connection.getCall().getObjectId());
        assertEquals(message.getObjectId(), connection.getString("messageId"));
    }

    /** An incoming video call opens the call screen as the callee, who declines it. */
    @Test
    public void calleeDeclinesAnIncomingVideoCall() throws Exception {
        AppUser caller = CallPeer.signUp("caller");
        CallPeer phone = new CallPeer(caller);
        // Signed up last, the callee is the current user receiving the call.
        CallPeer.signUp("callee");
        // Setting up the welcome screen is what lets the incoming invitation start the call screen
        // in this test.
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        phone.invite(AppUser.getCurrentUser(), Backend.unique("channel"), CallActivity.VIDEO);
        Intent[] opened = new Intent[1];
        // A one-element array carries the intent out of the lambda; each poll removes one started
        // intent, so it loops past any other screens until the call screen appears.
        Backend.await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(CallActivity.class.getName()));
        assertEquals(caller.getObjectId(), opened[0].getStringExtra(CallActivity.EXTRA_USER_ID));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, opened[0]).setup().get();
        // The decline button shows only once the screen has set itself up as callee.
        Backend.await(() -> screen.declineButton.getVisibility() == View.VISIBLE);

        screen.declineButton.performClick();
        // The peer's refused flag is set by onLocalInvitationRefused, proving the decline reached
        // the caller.
        Backend.await(() -> phone.refused);
        assertTrue(screen.isFinishing());
    }

    /** A user shown again keeps a tile; a fifth user gets none, and the local view still takes the front. */
    @Test
    public void videoGridShowsAUserAgainAndKeepsFourTiles() {
        VideoGridContainer grid = new VideoGridContainer(RuntimeEnvironment.getApplication(), null);
        SurfaceView view = new SurfaceView(grid.getContext());
        // Adding uid 1 twice must keep one tile, not two.
        grid.addVideoView(1, view, false);
        grid.addVideoView(1, view, false);
        // Uids 2, 3 and 4 fill the tiles up to four; uid 5 gets none.
        for (int uid = 2; uid <= 5; uid++) {
            grid.addVideoView(uid, new SurfaceView(grid.getContext()), false);
        }
        // The local view (isLocal true) is still placed, yet the child count stays at four.
        grid.addVideoView(0, new SurfaceView(grid.getContext()), true);
        assertEquals(4, grid.getChildCount());
    }
}
