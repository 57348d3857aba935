/*
 * Continuation that ignores its incoming task and yields the stored ParseObject, so the step's
 * result is that same object on each call.
 */
package app.parse.continuations;

import com.parse.ParseObject;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ObjectPassthroughContinuation implements Continuation {
    public final ParseObject object;

    public ObjectPassthroughContinuation(ParseObject parseObject) {
        this.object = parseObject;
    }

    @Override
    public final Object then(Task task) {
        return this.object;
    }
}
