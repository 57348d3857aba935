// Stand-in for Agora RTM SDK 1.x's RtmClientListener: the client's connection events.
package io.agora.rtm;

/**
 * Only one callback here; the SDK's listener also has onMessageReceived and more.
 */
public interface RtmClientListener {
    /** state: RtmStatusCode.ConnectionState (1 disconnected, 3 connected). */
    void onConnectionStateChanged(int state, int reason);
}
