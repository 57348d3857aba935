// Stand-in for Agora RTM SDK 1.x's RemoteInvitation: a call invitation as its callee receives it.
package io.agora.rtm;

/**
 * Has no setResponse or getState, unlike the SDK's.
 */
public class RemoteInvitation {
    private final String callerId;
    private final String content;
    private final String channelId;
    final LocalInvitation local;

    RemoteInvitation(String callerId, LocalInvitation local) {
        this.callerId = callerId;
        this.content = local.getContent();
        this.channelId = local.getChannelId();
        this.local = local;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }
}
