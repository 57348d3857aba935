/*
 * Continuation that writes the prior task's String result into the held JSONObject under the key
 * uuid, then yields null.
 */
package app.parse.continuations;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import org.json.JSONObject;

public final class UuidPutContinuation implements Continuation<String, Void> {
    public final JSONObject json;

    public UuidPutContinuation(JSONObject json) {
        this.json = json;
    }

    @Override
    public Void then(Task<String> task) throws Exception {
        // In org.json, putting a null value removes the key.
        this.json.put("uuid", task.getResult());
        return null;
    }
}
