// Stand-in for Agora RTM SDK 1.x's RtmCallManager: sends, cancels, accepts and refuses call
// invitations between the logged-in RtmClients of the process.
package io.agora.rtm;

/**
 * An invitation to a user id that no client of the process is logged in under stays unanswered
 * (a real one would expire after a while); the app's own no-answer time ends it.
 */
public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    /** Fails when this client is not logged in; otherwise delivered to the callee if online. */
    public void sendLocalInvitation(final LocalInvitation invitation, final ResultCallback<Void> callback) {
        final RtmClient callee;
        synchronized (RtmClient.ONLINE) {
            if (client.userId == null) {
                fail(callback, 102, "not logged in");
                return;
            }
            callee = RtmClient.ONLINE.get(invitation.getCalleeId());
        }
        invitation.caller = this;
        succeed(callback);
        if (callee == null) return;
        final RemoteInvitation remote = new RemoteInvitation(client.userId, invitation);
        invitation.remote = remote;
        final RtmCallManager calleeManager = callee.callManager;
        RtmClient.MAIN.post(() -> {
            if (listener != null) listener.onLocalInvitationReceivedByPeer(invitation);
            if (calleeManager.listener != null) calleeManager.listener.onRemoteInvitationReceived(remote);
        });
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        final RtmCallManager calleeManager = calleeOf(invitation);
        succeed(callback);
        RtmClient.MAIN.post(() -> {
            if (listener != null) listener.onLocalInvitationCanceled(invitation);
            if (calleeManager != null && calleeManager.listener != null) {
                calleeManager.listener.onRemoteInvitationCanceled(invitation.remote);
            }
        });
        invitation.caller = null;
    }

    public void acceptRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, true, callback);
    }

    public void refuseRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, false, callback);
    }

    /** Fails once the invitation was cancelled or answered. */
    private void answer(final RemoteInvitation invitation, final boolean accept, ResultCallback<Void> callback) {
        final LocalInvitation local = invitation.local;
        final RtmCallManager callerManager = local.caller;
        if (callerManager == null || local.remote != invitation) {
            fail(callback, 1, "invitation is not pending");
            return;
        }
        local.caller = null;
        succeed(callback);
        RtmClient.MAIN.post(() -> {
            if (listener != null) {
                if (accept) listener.onRemoteInvitationAccepted(invitation);
                else listener.onRemoteInvitationRefused(invitation);
            }
            if (callerManager.listener != null) {
                // The response is always null in this stub, whose RemoteInvitation has no response
                // to set; in Agora RTM, the text the callee sets with setResponse arrives here, on
                // both accept and refuse.
                if (accept) callerManager.listener.onLocalInvitationAccepted(local, null);
                else callerManager.listener.onLocalInvitationRefused(local, null);
            }
        });
    }

    private static RtmCallManager calleeOf(LocalInvitation invitation) {
        if (invitation.remote == null) return null;
        synchronized (RtmClient.ONLINE) {
            RtmClient callee = RtmClient.ONLINE.get(invitation.getCalleeId());
            return callee == null ? null : callee.callManager;
        }
    }

    private static void succeed(final ResultCallback<Void> callback) {
        if (callback != null) RtmClient.MAIN.post(() -> callback.onSuccess(null));
    }

    private static void fail(final ResultCallback<Void> callback, final int code, final String text) {
        if (callback != null) RtmClient.MAIN.post(() -> callback.onFailure(new ErrorInfo(code, text)));
    }
}
