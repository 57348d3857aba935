// Stand-in for the Parse Android SDK's ParseRequest: one HTTP exchange with parse-server over OkHttp.
package com.parse;

import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ParseRequest {
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private ParseRequest() {
    }

    /** A request to url with the application id, and the session token if given. */
    static Request.Builder newBuilder(String url, String sessionToken) {
        // Only the application id and session token are sent; the SDK also sends client key,
        // installation id and client version headers.
        Request.Builder builder = new Request.Builder().url(url)
                .header("X-Parse-Application-Id", Parse.getApplicationId());
        if (sessionToken != null) {
            builder.header("X-Parse-Session-Token", sessionToken);
        }
        return builder;
    }

    /**
     * Runs the request and parses the JSON reply. A server error {"code","error"} becomes a
     * ParseException with that code; a network failure becomes CONNECTION_FAILED (100).
     */
    static JSONObject executeJson(Request request) throws ParseException {
        // One attempt only; the SDK's ParseRequest retries failed attempts with growing delays.
        try (Response response = Parse.getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            JSONObject json = null;
            try {
                json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException notJson) {
                // handled below
            }
            if (response.isSuccessful() && json != null) {
                return json;
            }
            if (json != null && json.has("code")) {
                throw new ParseException(json.optInt("code", ParseException.OTHER_CAUSE),
                        json.optString("error", response.message()));
            }
            int code = response.code() >= 500 ? ParseException.CONNECTION_FAILED
                    : response.isSuccessful() ? ParseException.INVALID_JSON : ParseException.OTHER_CAUSE;
            throw new ParseException(code, "HTTP " + response.code() + ": " + text);
        } catch (IOException e) {
            throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: " + e.getMessage(), e);
        }
    }

    /** Retry step: copies the outcome of the attempt that finished into the retry's completion source. */
    public static <T> Void copyRetryOutcome(TaskCompletionSource<T> retry, Task<T> attempt) {
        if (attempt.isCancelled()) {
            retry.trySetCancelled();
        } else if (attempt.isFaulted()) {
            retry.trySetError(attempt.getError());
        } else {
            retry.trySetResult(attempt.getResult());
        }
        return null;
    }
}
