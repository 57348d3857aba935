// Stand-in for the Parse Android SDK's ParseRESTObjectBatchCommand: only the batch fan-out step the continuations name.
package com.parse;

import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public final class ParseRESTObjectBatchCommand {
    private ParseRESTObjectBatchCommand() {
    }

    /**
     * Hands each entry of a POST /batch reply ([{"success":{..}} | {"error":{"code","error"}}]) to
     * the completion source of the request at the same index.
     */
    public static Void completeBatchRequests(int batchSize, List<TaskCompletionSource<JSONObject>> requests, Task<JSONArray> task) {
        JSONArray results = task.getResult();
        Exception failure = task.isFaulted() ? task.getError()
                : task.isCancelled() || (results != null && results.length() == batchSize) ? null
                : new IllegalStateException("The batch reply does not hold " + batchSize + " results.");
        for (int i = 0; i < requests.size(); i++) {
            JSONObject result = failure == null && results != null ? results.optJSONObject(i) : null;
            JSONObject error = result == null ? null : result.optJSONObject("error");
            if (task.isCancelled()) {
                requests.get(i).trySetCancelled();
            } else if (failure != null || error != null) {
                requests.get(i).trySetError(failure != null ? failure
                        : new ParseException(error.optInt("code", -1), error.optString("error")));
            } else {
                requests.get(i).trySetResult(result == null ? null : result.optJSONObject("success"));
            }
        }
        return null;
    }
}
