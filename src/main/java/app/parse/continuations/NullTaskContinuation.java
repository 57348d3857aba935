/*
 * Stateless continuation that ignores its task and yields null; its constructor is private, so the
 * shared INSTANCE is the only one.
 */
package app.parse.continuations;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class NullTaskContinuation implements Continuation {
    public static final NullTaskContinuation INSTANCE = new NullTaskContinuation();

    private NullTaskContinuation() {
    }

    @Override
    public final Object then(Task task) {
        return null;
    }
}
