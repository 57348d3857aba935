// Stand-in for Agora RTC SDK 3.x's IRtcEngineEventHandler: the events an RtcEngine reports to the app.
package io.agora.rtc;

/**
 * Every event does nothing unless overridden. The stand-in engine posts them on the main looper.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** Another user joined the channel that this engine is in. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** Another user left the channel; reason USER_OFFLINE_QUIT (0) when it left on its own. */
    public void onUserOffline(int uid, int reason) {
    }
}
