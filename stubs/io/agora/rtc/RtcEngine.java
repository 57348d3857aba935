// Stand-in for Agora RTC SDK 3.x's RtcEngine: no device and no media server. Engines of the same
// process that join the same channel name see each other join and leave; no audio or video flows.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One engine is one device. The channels of the process are a static registry (channel name to
 * the engines in it); every event is posted to the engine's handler on the main looper.
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int nextUid = 1;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Each call gives a new engine (a device of its own); the app id is not checked. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** A view that the engine can draw video into (here it stays blank). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    /**
     * Does nothing here; in Agora it binds the given user's video to the canvas view.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /** An audience member (CLIENT_ROLE_AUDIENCE) sees the others but is not announced to them. */
    public int setClientRole(int role) {
        this.role = role;
        return 0;
    }

    /**
     * Joins channelName with optionalUid, or a uid of the process's own when it is 0: here
     * onJoinChannelSuccess, and onUserJoined both ways with each engine already in the channel.
     * Returns -17 (ERR_JOIN_CHANNEL_REJECTED) while already in a channel.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) return -17;
            channel = channelName;
            final int myUid = uid = optionalUid != 0 ? optionalUid : nextUid++;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            post(this, h -> h.onJoinChannelSuccess(channelName, myUid, 0));
            for (RtcEngine other : members) {
                final int otherUid = other.uid;
                if (role != Constants.CLIENT_ROLE_AUDIENCE) post(other, h -> h.onUserJoined(myUid, 0));
                if (other.role != Constants.CLIENT_ROLE_AUDIENCE) post(this, h -> h.onUserJoined(otherUid, 0));
            }
            members.add(this);
        }
        return 0;
    }

    /** Leaves the channel: those still in it get onUserOffline(uid, 0), 0 being USER_OFFLINE_QUIT. */
    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channel);
            final int myUid = uid;
            if (role != Constants.CLIENT_ROLE_AUDIENCE) {
                for (RtcEngine other : members) post(other, h -> h.onUserOffline(myUid, 0));
            }
            channel = null;
        }
        return 0;
    }

    private interface Event {
        void deliver(IRtcEngineEventHandler handler);
    }

    private static void post(final RtcEngine engine, final Event event) {
        // Events arrive on the main looper here; Agora calls handlers on a thread of its own.
        if (engine.handler != null) MAIN.post(() -> event.deliver(engine.handler));
    }
}
