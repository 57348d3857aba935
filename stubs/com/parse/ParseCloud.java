// Stand-in for the Parse Android SDK's ParseCloud: calls a Cloud Code function with POST /functions/{name}.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

public final class ParseCloud {
    private ParseCloud() {
    }

    public static <T> T callFunction(String name, Map<String, ?> params) throws ParseException {
        return Parse.await(ParseCloud.<T>callFunctionInBackground(name, params));
    }

    /** The function's "result", decoded (objects into their registered subclasses). */
    @SuppressWarnings("unchecked")
    public static <T> Task<T> callFunctionInBackground(String name, Map<String, ?> params) {
        JSONObject body;
        try {
            body = (JSONObject) ParseEncoder.encode(params == null ? Collections.<String, Object>emptyMap() : params);
        } catch (RuntimeException e) {
            return Task.forError(e);
        }
        return ParseRESTCommand.withCurrentSession("POST", "functions/" + name, body).executeInBackground()
                .onSuccess(task -> (T) ParseDecoder.decode(task.getResult().opt("result")));
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        Parse.callbackOnMainThread(callFunctionInBackground(name, params), callback == null ? null : callback::done);
    }
}
