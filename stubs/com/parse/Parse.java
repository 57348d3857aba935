// Stand-in for the Parse Android SDK's Parse: initialisation (application id, server URL) and shared plumbing.
package com.parse;

import android.content.Context;

import com.parse.boltsinternal.Task;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Call initialize once, from Application.onCreate, after registering the ParseObject subclasses. */
public final class Parse {
    private static Configuration configuration;
    private static OkHttpClient httpClient;

    private Parse() {
    }

    /**
     * A second call replaces the configuration and client, whereas the SDK keeps the first and
     * only warns.
     */
    public static synchronized void initialize(Configuration newConfiguration) {
        configuration = newConfiguration;
        httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
    }

    public static synchronized boolean isInitialized() {
        return configuration != null;
    }

    public static synchronized Context getApplicationContext() {
        return configuration == null ? null : configuration.context;
    }

    private static synchronized Configuration checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("Parse.initialize(Configuration) has not been called.");
        }
        return configuration;
    }

    /** The application id given to initialize (also used by com.parse.livequery). */
    public static String getApplicationId() {
        return checkInit().applicationId;
    }

    /** The server URL, always ending in '/' (also used by com.parse.livequery). */
    public static String getServer() {
        String server = checkInit().server;
        return server.endsWith("/") ? server : server + "/";
    }

    static synchronized OkHttpClient getHttpClient() {
        checkInit();
        return httpClient;
    }

    /** A value-and-error callback, the shape that every Parse callback is adapted to. */
    interface Callback<T> {
        void done(T value, ParseException e);
    }

    /** Delivers the task's outcome to the callback (if any) on the main thread; returns the task. */
    static <T> Task<T> callbackOnMainThread(Task<T> task, Callback<T> callback) {
        if (callback == null) {
            return task;
        }
        task.continueWith(t -> {
            ParseException e = t.isCancelled() ? new ParseException(ParseException.OTHER_CAUSE, "Cancelled.")
                    : ParseException.wrap(t.getError());
            callback.done(e == null ? t.getResult() : null, e);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
        return task;
    }

    /** Waits for the task (for the blocking API) and returns its result or throws its error. */
    static <T> T await(Task<T> task) throws ParseException {
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ParseException(ParseException.OTHER_CAUSE, "Interrupted.", e);
        }
        if (task.isCancelled()) {
            throw new ParseException(ParseException.OTHER_CAUSE, "Cancelled.");
        }
        if (task.isFaulted()) {
            throw ParseException.wrap(task.getError());
        }
        return task.getResult();
    }

    public static final class Configuration {
        final Context context;
        final String applicationId;
        final String server;

        Configuration(Builder builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            server = builder.server;
        }

        public static final class Builder {
            private final Context context;
            private String applicationId;
            private String server;

            public Builder(Context context) {
                this.context = context == null || context.getApplicationContext() == null
                        ? context : context.getApplicationContext();
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            /** The parse-server mount, e.g. "http://10.0.2.2:1337/parse/". */
            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                if (applicationId == null || server == null) {
                    throw new IllegalArgumentException("applicationId and server are required.");
                }
                return new Configuration(this);
            }
        }
    }
}
