package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Runnable that calls Task.d with the completion source, continuation and task, passing null for
 * the token.
 */
public final class TaskContinuationRunnable implements Runnable {
    public final CancellationToken cancellationToken;
    public final TaskCompletionSource completionSource;
    public final Continuation continuation;
    public final Task task;

    /**
     * The token argument is kept in a field, but run never passes it on.
     */
    public TaskContinuationRunnable(CancellationToken cancellationToken, TaskCompletionSource taskCompletionSource, Continuation continuation, Task task) {
        this.cancellationToken = cancellationToken;
        this.completionSource = taskCompletionSource;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void run() {
        // the stored token is not passed on
        Task.d(null, this.completionSource, this.continuation, this.task);
    }
}
