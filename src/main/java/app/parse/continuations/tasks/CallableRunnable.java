/*
 * Wraps a callable with its token and completion source so it can be given to an Executor, which
 * takes a Runnable. Because run returns nothing, the caller sees the outcome through the
 * completion source it keeps.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.concurrent.Callable;

/**
 * Runnable that runs the callable through Task.runCallable and sets its outcome on the completion source.
 */
public final class CallableRunnable implements Runnable {
    public final CancellationToken cancellationToken;
    /**
     * Same source the caller keeps; run returns nothing, so this is the caller's handle.
     */
    public final TaskCompletionSource completionSource;
    public final Callable callable;

    public CallableRunnable(CancellationToken cancellationToken, TaskCompletionSource taskCompletionSource, Callable callable) {
        this.cancellationToken = cancellationToken;
        this.completionSource = taskCompletionSource;
        this.callable = callable;
    }

    @Override
    public final void run() {
        Task.runCallable(this.cancellationToken, this.completionSource, this.callable);
    }
}
