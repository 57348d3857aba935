package app.core;

import io.agora.rtm.RemoteInvitation;

/**
 * The call in progress: its channel, the local uid in it, and the invitation that waits for the
 * callee's answer.
 */
public class CallState {
    public String channel;
    /**
     * 0 and null, Java's defaults, until a caller assigns them.
     */
    public int uid;
    public RemoteInvitation invitation;
}
