// Stand-in for Agora RTM SDK 1.x's RtmClient: no signalling server. Clients of the same process
// that are logged in under their user ids reach each other through a static registry.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One client is one device. login puts it in the process's registry under its user id, where
 * call invitations for that id are delivered; every callback is posted on the main looper.
 */
public class RtmClient {
    static final Map<String, RtmClient> ONLINE = new HashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final RtmClientListener listener;
    final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /** The app id is not checked. */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener)
            throws Exception {
        return new RtmClient(listener);
    }

    /** Logs in as userId; a client already logged in under that id is replaced. */
    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        // A client replaced here gets no event, unlike the SDK, where the other login's connection
        // is aborted as a remote login.
        synchronized (ONLINE) {
            if (this.userId != null) ONLINE.remove(this.userId);
            this.userId = userId;
            ONLINE.put(userId, this);
        }
        MAIN.post(() -> {
            if (listener != null) listener.onConnectionStateChanged(3, 1);
            if (callback != null) callback.onSuccess(null);
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        synchronized (ONLINE) {
            if (userId != null && ONLINE.get(userId) == this) ONLINE.remove(userId);
            userId = null;
        }
        MAIN.post(() -> {
            if (listener != null) listener.onConnectionStateChanged(1, 4);
            if (callback != null) callback.onSuccess(null);
        });
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
