/*
 * Typed continuation from a Void task to the stored ParseObject; the task's value is never read,
 * and the held object is returned.
 */
package app.parse.continuations;

import com.parse.ParseObject;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ParseObjectContinuation implements Continuation<Void, ParseObject> {
    public final ParseObject object;

    public ParseObjectContinuation(ParseObject parseObject) {
        this.object = parseObject;
    }

    @Override
    public ParseObject then(Task<Void> task) {
        return this.object;
    }
}
