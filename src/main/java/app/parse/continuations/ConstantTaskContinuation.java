/*
 * Continuation that ignores the task it is given and returns the Task held in its field, the same
 * one on every call.
 */
package app.parse.continuations;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ConstantTaskContinuation implements Continuation {
    public final Task task;

    public ConstantTaskContinuation(Task task) {
        this.task = task;
    }

    @Override
    public final Object then(Task task) {
        // The parameter shadows the field, so this.task is needed to reach the stored task.
        return this.task;
    }
}
