/*
 * Plays the other user's phone inside the test process. It logs an RTM client in under the user's
 * objectId with itself as call-event listener, and creates an RTC engine with itself as handler.
 * The callbacks only record what happened in fields that tests poll with Backend.await. invite
 * sends an invitation the way a caller's screen does. signUp makes a new account that stays signed
 * in, so the order of signUp calls decides the current user.
 */
package bnb.App_kor_cherish_bnb.home.calls;

import static org.junit.Assert.assertEquals;

import com.parse.ParseUser;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.core.CallEvents;
import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;

/** The other user's phone in the same process: its call-invitation client and RTC engine. */
final class CallPeer extends CallEvents {
    final RtmClient rtm;
    final RtcEngine engine;
    /**
     * Null until the first invitation arrives; tests read its channel id and content.
     */
    RemoteInvitation received;
    /**
     * Each flag is set once by its callback and never reset.
     */
    boolean canceled, accepted, refused, joined;

    CallPeer(AppUser user) throws Exception {
        rtm = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "test", null);
        // Logging in with the objectId means invitations addressed to that user's objectId reach
        // this client.
        rtm.login(null, user.getObjectId(), null);
        rtm.getRtmCallManager().setEventListener(this);
        engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", this);
    }

    /** Signs up a new user, who is then the signed-in one. */
    static AppUser signUp(String prefix) {
        // Signs out first so the sign-up creates and signs in a fresh user.
        ParseUser.logOut();
        AppUser user = new AppUser();
        user.setUsername(Backend.unique(prefix));
        user.setPassword("secret1");
        AtomicReference<Object> done = new AtomicReference<>();
        // Stores "ok" or the exception itself, so a failed sign-up shows its exception in the
        // assertEquals message.
        user.signUpInBackground(e -> done.set(e == null ? "ok" : e));
        Backend.await(() -> done.get() != null);
        assertEquals("ok", done.get());
        return user;
    }

    /** Invites the user to a call in the channel, as a caller's call screen does. */
    void invite(AppUser callee, String channel, String content) {
        // The invitation is addressed by the callee's objectId, the id each RTM client logs in
        // with.
        LocalInvitation invitation = rtm.getRtmCallManager().createLocalInvitation(callee.getObjectId());
        invitation.setChannelId(channel);
        invitation.setContent(content);
        rtm.getRtmCallManager().sendLocalInvitation(invitation, null);
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        received = invitation;
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        canceled = true;
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        accepted = true;
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        refused = true;
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        joined = true;
    }
}
