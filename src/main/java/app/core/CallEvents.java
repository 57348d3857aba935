/*
 * Supplies empty versions of the call-invitation callbacks and extends the RTC engine's event
 * handler, so CallEventRouter and call screens override only the events they use; one subclass
 * instance can serve both the RTC engine and the invitation manager.
 */
package app.core;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;

/**
 * The RTC and call-invitation events that a call screen hears; each does nothing unless
 * overridden.
 */
public abstract class CallEvents extends IRtcEngineEventHandler implements RtmCallEventListener {

    /**
     * CallEventRouter does not forward this event, or the failure and local-cancel events, to the
     * screen, so a screen's override of them is not reached through the router.
     */
    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
    }

    @Override
    public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
    }
}
