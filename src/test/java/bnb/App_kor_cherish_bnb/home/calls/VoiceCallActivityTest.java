/*
 * Tests of the voice call screen, with CallPeer as the other phone. In the answering test the
 * caller's Call and unread MESSAGE Connection are saved first, and the peer invites with the
 * Call's objectId as channel and joins it. Answering on the screen the app opens must accept the
 * invitation, join the channel, mark the Connection read and mark the Call accepted. The no-answer
 * test shortens the static NO_ANSWER_DELAY_MS to 500 ms and restores it in finally, so other tests
 * keep the normal delay. It then checks that the invitation was canceled, the toast was shown and
 * a missed, voice-only Call was recorded.
 */
package bnb.App_kor_cherish_bnb.home.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.message.AppUser;
import app.message.Call;
import app.message.Connection;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** The caller's call is on record; the callee's screen opens, the callee answers and joins. */
    @Test
    public void calleeAnswersAnIncomingVoiceCall() throws Exception {
        AppUser caller = CallPeer.signUp("caller");
        CallPeer phone = new CallPeer(caller);
        // Signed up last, the callee is the current user answering.
        AppUser callee = CallPeer.signUp("callee");
        // These are the records the caller's side would have saved; the channel id used below is
        // this Call's objectId.
        Call call = new Call();
        call.setVoiceCall(true);
        call.save();
        Connection connection = new Connection();
        connection.setType("MESSAGE");
        connection.setFromUser(caller);
        connection.setToUser(callee);
        connection.setCall(call);
        connection.setRead(false);
        connection.save();
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        phone.invite(callee, call.getObjectId(), VoiceCallActivity.VOICE);
        // The peer joins before the callee, so onUserJoined fires once the callee joins after
        // answering.
        phone.engine.joinChannel(null, call.getObjectId(), null, 0);
        Intent[] opened = new Intent[1];
        Backend.await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(VoiceCallActivity.class.getName()));
        VoiceCallActivity screen = Robolectric.buildActivity(VoiceCallActivity.class, opened[0]).setup().get();
        // isShown is true only when the button and all its parents are visible.
        Backend.await(() -> screen.answerButton.isShown());

        screen.answerButton.performClick();
        // The screen sets its connection once answering has loaded the record.
        Backend.await(() -> phone.accepted && phone.joined && screen.connection != null);
        // Fetches again because the screen updated these rows on the server, not this local copy.
        connection.fetch();
        assertTrue(connection.isRead());
        call.fetch();
        assertTrue(call.getBoolean("accepted"));
    }

    /** Nobody answers: after the no-answer time the invitation is withdrawn and a missed call recorded. */
    @Test
    public void unansweredVoiceCallEndsAfterTheNoAnswerTime() throws Exception {
        AppUser callee = CallPeer.signUp("callee");
        CallPeer phone = new CallPeer(callee);
        AppUser caller = CallPeer.signUp("caller");
        long delay = VoiceCallActivity.NO_ANSWER_DELAY_MS;
        // A static field, so it must be set before the screen is built for the shorter time to
        // apply.
        VoiceCallActivity.NO_ANSWER_DELAY_MS = 500;
        try {
            VoiceCallActivity screen = Robolectric.buildActivity(VoiceCallActivity.class,
                    new Intent().putExtra(VoiceCallActivity.EXTRA_USER_ID, callee.getObjectId())).setup().get();
            Backend.await(() -> phone.received != null);
            Backend.await(screen::isFinishing);
            // The canceled flag shows the caller withdrew the invitation when time ran out.
            assertTrue(phone.canceled);
            assertEquals(screen.getString(R.string.call_no_answer), ShadowToast.getTextOfLatestToast());
            Call call = Call.createWithoutData(Call.class, phone.received.getChannelId());
            call.fetch();
            assertFalse(call.getBoolean("accepted"));
            assertTrue(call.isVoiceCall());
            // The call never connected, so no duration is stored.
            assertNull(call.getDuration());
            Connection connection = Connection.query().whereEqualTo("fromUser", caller)
                    .whereEqualTo("toUser", callee).find().get(0);
            assertEquals(call.getObjectId(), connection.getCall().getObjectId());
        } finally {
            // Restored even on failure, since the static value would otherwise leak into later
            // tests.
            VoiceCallActivity.NO_ANSWER_DELAY_MS = delay;
        }
    }
}
