package app.core;

import app.ads.InvitationCallback;

import bnb.App_kor_cherish_bnb.app.Application;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

/**
 * The one listener of the RTC engine and of the call invitations: an invitation that arrives
 * fetches its caller (InvitationCallback, then Application.onInvitationUserFetched); the other
 * events go to the call screen that shows, if any.
 */
public class CallEventRouter extends CallEvents {
    /**
     * Events not overridden here, such as invitation failures, fall to the empty bodies of
     * CallEvents.
     */
    public final Application application;

    /** The events of the call screen that shows, or null. */
    public CallEvents screen;

    public CallEventRouter(Application application) {
        this.application = application;
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        // The caller id is used as the _User objectId; the invitation travels with the callback so
        // it can be answered once the caller is fetched.
        new ParseQuery<ParseObject>("_User").getInBackground(remoteInvitation.getCallerId(),
                new InvitationCallback(application, remoteInvitation));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // With no call screen showing, the event is dropped rather than queued.
        if (screen != null) screen.onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (screen != null) screen.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (screen != null) screen.onUserOffline(uid, reason);
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
        if (screen != null) screen.onLocalInvitationAccepted(localInvitation, response);
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
        if (screen != null) screen.onLocalInvitationRefused(localInvitation, response);
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        if (screen != null) screen.onRemoteInvitationCanceled(remoteInvitation);
    }
}
