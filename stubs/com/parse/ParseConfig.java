// Stand-in for the Parse Android SDK's ParseConfig: the app's parameters from GET /config.
package com.parse;

import app.parse.continuations.ConfigPassthroughContinuation;

import com.parse.boltsinternal.Task;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A missing key, or a value of another type, gives null, false or 0. */
public class ParseConfig {
    /**
     * The fetched config lives only in memory here; the Parse SDK also saves it to disk, so its
     * getCurrentConfig gives it back after a restart.
     */
    private static ParseConfig current = new ParseConfig(Collections.<String, Object>emptyMap());

    private final Map<String, Object> params;

    ParseConfig(Map<String, Object> params) {
        this.params = Collections.unmodifiableMap(params);
    }

    /** The last config fetched in this process (empty before the first fetch). */
    public static synchronized ParseConfig getCurrentConfig() {
        return current;
    }

    public static ParseConfig get() throws ParseException {
        return Parse.await(getInBackground());
    }

    /** Fetches the config, stores it as the current one, and yields it. */
    @SuppressWarnings("unchecked")
    public static Task<ParseConfig> getInBackground() {
        return ParseRESTCommand.withCurrentSession("GET", "config", null).executeInBackground().onSuccessTask(task -> {
            JSONObject json = task.getResult().optJSONObject("params");
            Object params = ParseDecoder.decode(json == null ? new JSONObject() : json);
            ParseConfig config = new ParseConfig((Map<String, Object>) params);
            synchronized (ParseConfig.class) {
                current = config;
            }
            return Task.<Void>forResult(null).continueWith(new ConfigPassthroughContinuation(config));
        });
    }

    public static void getInBackground(ConfigCallback callback) {
        Parse.callbackOnMainThread(getInBackground(), callback == null ? null : callback::done);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = params.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(params.get(key));
    }

    public int getInt(String key) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String key) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = params.get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    @Override
    public String toString() {
        return "ParseConfig" + params;
    }
}
