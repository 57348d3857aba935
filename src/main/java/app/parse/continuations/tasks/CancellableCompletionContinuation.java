/*
 * Lets a task chain hand its outcome, under a cancellation token, to a completion source captured
 * at construction. Task.copyOutcome does the work, and its return value becomes this
 * continuation's result.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Forwards the token, completion source and task to Task.copyOutcome, returning its result.
 */
public final class CancellableCompletionContinuation implements Continuation {
    public final CancellationToken cancellationToken;
    /**
     * Same source on every call; the caller holds it to observe the outcome.
     */
    public final TaskCompletionSource completionSource;

    public CancellableCompletionContinuation(CancellationToken cancellationToken, TaskCompletionSource taskCompletionSource) {
        this.cancellationToken = cancellationToken;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        return Task.copyOutcome(this.cancellationToken, this.completionSource, task);
    }
}
