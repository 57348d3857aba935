// Stand-in for Agora RTM SDK 1.x's LocalInvitation: a call invitation as its caller holds it.
package io.agora.rtm;

/**
 * Has no getResponse or getState, unlike the SDK's.
 */
public class LocalInvitation {
    private final String calleeId;
    private String content;
    private String channelId;
    /** The callee's side of this invitation, once delivered. */
    RemoteInvitation remote;
    /** The caller's manager while the invitation is pending; null once answered or cancelled. */
    RtmCallManager caller;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
