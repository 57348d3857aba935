// Stand-in for the Parse Android SDK's LiveQuery SubscriptionHandling: the handlers of one subscription.
package com.parse.livequery;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.boltsinternal.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every handler runs on the main thread. Each handle* method returns this, for chaining. */
public class SubscriptionHandling<T extends ParseObject> {
    public enum Event {
        CREATE, ENTER, UPDATE, LEAVE, DELETE
    }

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    public interface HandleEventsCallback<T extends ParseObject> {
        void onEvents(ParseQuery<T> query, Event event, T object);
    }

    public interface HandleSubscribeCallback<T extends ParseObject> {
        void onSubscribe(ParseQuery<T> query);
    }

    public interface HandleUnsubscribeCallback<T extends ParseObject> {
        void onUnsubscribe(ParseQuery<T> query);
    }

    /** The exception carries the LiveQuery server's error code. */
    public interface HandleErrorCallback<T extends ParseObject> {
        void onError(ParseQuery<T> query, ParseException exception);
    }

    private final ParseQuery<T> query;
    private final int requestId;
    private final List<HandleEventsCallback<T>> eventCallbacks = new CopyOnWriteArrayList<>();
    private final List<HandleSubscribeCallback<T>> subscribeCallbacks = new CopyOnWriteArrayList<>();
    private final List<HandleUnsubscribeCallback<T>> unsubscribeCallbacks = new CopyOnWriteArrayList<>();
    private final List<HandleErrorCallback<T>> errorCallbacks = new CopyOnWriteArrayList<>();

    SubscriptionHandling(ParseQuery<T> query, int requestId) {
        this.query = query;
        this.requestId = requestId;
    }

    public ParseQuery<T> getQuery() {
        return query;
    }

    public int getRequestId() {
        return requestId;
    }

    public SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback) {
        return handleEvents((q, e, object) -> {
            if (e == event) {
                callback.onEvent(q, object);
            }
        });
    }

    public SubscriptionHandling<T> handleEvents(HandleEventsCallback<T> callback) {
        eventCallbacks.add(callback);
        return this;
    }

    public SubscriptionHandling<T> handleSubscribe(HandleSubscribeCallback<T> callback) {
        subscribeCallbacks.add(callback);
        return this;
    }

    public SubscriptionHandling<T> handleUnsubscribe(HandleUnsubscribeCallback<T> callback) {
        unsubscribeCallbacks.add(callback);
        return this;
    }

    public SubscriptionHandling<T> handleError(HandleErrorCallback<T> callback) {
        errorCallbacks.add(callback);
        return this;
    }

    @SuppressWarnings("unchecked")
    void didReceive(Event event, ParseObject object) {
        Task.UI_THREAD_EXECUTOR.execute(() -> {
            for (HandleEventsCallback<T> callback : eventCallbacks) {
                callback.onEvents(query, event, (T) object);
            }
        });
    }

    void didSubscribe() {
        Task.UI_THREAD_EXECUTOR.execute(() -> {
            for (HandleSubscribeCallback<T> callback : subscribeCallbacks) {
                callback.onSubscribe(query);
            }
        });
    }

    void didUnsubscribe() {
        Task.UI_THREAD_EXECUTOR.execute(() -> {
            for (HandleUnsubscribeCallback<T> callback : unsubscribeCallbacks) {
                callback.onUnsubscribe(query);
            }
        });
    }

    void didFail(ParseException error) {
        Task.UI_THREAD_EXECUTOR.execute(() -> {
            for (HandleErrorCallback<T> callback : errorCallbacks) {
                callback.onError(query, error);
            }
        });
    }
}
