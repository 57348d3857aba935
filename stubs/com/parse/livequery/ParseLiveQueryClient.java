// Stand-in for the Parse Android SDK's ParseLiveQueryClient: subscriptions over parse-server's LiveQuery websocket.
package com.parse.livequery;

import com.parse.PLog;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Speaks parse-server's LiveQuery protocol: {"op":"connect"} when the socket opens, then
 * {"op":"subscribe"} for each subscription (again after a reconnect). Events reach the
 * subscription's handlers on the main thread, with the object decoded into its registered
 * subclass. A dropped connection is retried (1 s, 2 s, ... up to 30 s) until disconnect().
 */
public class ParseLiveQueryClient {
    private static final String TAG = "ParseLiveQueryClient";
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private static final ScheduledExecutorService RETRY = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "parse-livequery-retry");
        thread.setDaemon(true);
        return thread;
    });

    private final URI uri;
    private final Map<Integer, SubscriptionHandling<?>> subscriptions = new LinkedHashMap<>();
    private int nextRequestId = 1;
    private WebSocket socket;
    private boolean connected;
    private boolean wanted;
    private int failures;

    public static class Factory {
        /** A client for the LiveQuery server that shares the REST server's address (http becomes ws). */
        public static ParseLiveQueryClient getClient() {
            return getClient(URI.create(Parse.getServer().replaceFirst("^http", "ws")));
        }

        public static ParseLiveQueryClient getClient(URI uri) {
            return new ParseLiveQueryClient(uri);
        }
    }

    ParseLiveQueryClient(URI uri) {
        this.uri = uri;
    }

    public synchronized void connectIfNeeded() {
        wanted = true;
        if (socket == null) {
            socket = HTTP.newWebSocket(new Request.Builder().url(uri.toString()).build(), new Listener());
        }
    }

    /** Closes the connection; the subscriptions are sent again by a later connectIfNeeded. */
    public synchronized void disconnect() {
        wanted = false;
        if (socket != null) {
            socket.close(1000, null);
        }
        socket = null;
        connected = false;
    }

    public synchronized <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> handling = new SubscriptionHandling<>(query, nextRequestId++);
        subscriptions.put(handling.getRequestId(), handling);
        if (connected) {
            sendSubscribe(handling);
        }
        connectIfNeeded();
        return handling;
    }

    /** Ends every subscription made with this query. */
    public <T extends ParseObject> void unsubscribe(ParseQuery<T> query) {
        unsubscribe(query, null);
    }

    /**
     * Ends the subscription that handling belongs to, whatever query is passed (with a null
     * handling: every subscription made with query). Its unsubscribe handlers run when the server
     * confirms, or at once when not connected. The socket closes once no subscription is left.
     */
    public synchronized <T extends ParseObject> void unsubscribe(ParseQuery<T> query,
                                                               SubscriptionHandling<T> handling) {
        for (SubscriptionHandling<?> each : new ArrayList<>(subscriptions.values())) {
            if (handling != null ? each == handling : each.getQuery() == query) {
                if (connected) {
                    send(json("op", "unsubscribe", "requestId", each.getRequestId()));
                } else {
                    subscriptions.remove(each.getRequestId());
                    each.didUnsubscribe();
                }
            }
        }
        if (subscriptions.isEmpty()) {
            disconnect();
        }
    }

    private void send(JSONObject message) {
        if (socket != null) {
            socket.send(message.toString());
        }
    }

    private void sendSubscribe(SubscriptionHandling<?> handling) {
        send(json("op", "subscribe", "requestId", handling.getRequestId(),
                "query", handling.getQuery().toJSON(), "sessionToken", sessionToken()));
    }

    private static String sessionToken() {
        ParseUser user = ParseUser.getCurrentUser();
        return user == null ? null : user.getSessionToken();
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private synchronized void onMessage(WebSocket from, String text) throws JSONException {
        if (from != socket) {
            return;
        }
        JSONObject message = new JSONObject(text);
        String op = message.optString("op");
        SubscriptionHandling<?> handling = subscriptions.get(message.optInt("requestId", -1));
        if (op.equals("connected")) {
            connected = true;
            failures = 0;
            for (SubscriptionHandling<?> each : subscriptions.values()) {
                sendSubscribe(each);
            }
        } else if (op.equals("error")) {
            PLog.log(android.util.Log.WARN, TAG, "LiveQuery error: " + text, null);
            ParseException error = new ParseException(message.optInt("code", ParseException.OTHER_CAUSE),
                    message.optString("error"));
            for (SubscriptionHandling<?> each : handling != null ? Collections.singletonList(handling)
                    : new ArrayList<>(subscriptions.values())) {
                each.didFail(error);
            }
            if (message.optBoolean("reconnect")) {
                retryLater();
            }
        } else if (handling == null) {
            return;
        } else if (op.equals("subscribed")) {
            handling.didSubscribe();
        } else if (op.equals("unsubscribed")) {
            subscriptions.remove(handling.getRequestId());
            handling.didUnsubscribe();
            if (subscriptions.isEmpty()) {
                disconnect();
            }
        } else if (message.optJSONObject("object") != null && op.matches("create|enter|update|leave|delete")) {
            handling.didReceive(SubscriptionHandling.Event.valueOf(op.toUpperCase(Locale.US)),
                    ParseObject.fromJSON(message.getJSONObject("object"), handling.getQuery().getClassName()));
        }
    }

    private synchronized void onDropped(WebSocket from, Throwable cause) {
        if (from == socket) {
            socket = null;
            connected = false;
            PLog.log(android.util.Log.WARN, TAG, "LiveQuery connection lost: " + cause, null);
            retryLater();
        }
    }

    private void retryLater() {
        if (wanted) {
            RETRY.schedule(() -> {
                synchronized (ParseLiveQueryClient.this) {
                    if (wanted && socket == null) {
                        connectIfNeeded();
                    }
                }
            }, Math.min(30, 1L << Math.min(failures++, 5)), TimeUnit.SECONDS);
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send(json("op", "connect", "applicationId", Parse.getApplicationId(),
                    "sessionToken", sessionToken()).toString());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                ParseLiveQueryClient.this.onMessage(webSocket, text);
            } catch (JSONException | RuntimeException e) {
                PLog.log(android.util.Log.ERROR, TAG, "Bad LiveQuery message: " + text, e);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onDropped(webSocket, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onDropped(webSocket, t);
        }
    }
}
