/*
 * Packages one continuation run, made of the token, completion source, continuation and antecedent
 * task, as a Runnable, so it can be given to an Executor. run forwards them unchanged to
 * Task.runContinueWith.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Runnable that calls Task.runContinueWith with the token, completion source, continuation and task.
 */
public final class TaskContinuationRunnable implements Runnable {
    public final CancellationToken cancellationToken;
    public final TaskCompletionSource completionSource;
    public final Continuation continuation;
    /**
     * Unlike the continuation classes, the task is fixed at construction rather than received when
     * the step runs.
     */
    public final Task task;

    public TaskContinuationRunnable(CancellationToken cancellationToken, TaskCompletionSource taskCompletionSource, Continuation continuation, Task task) {
        this.cancellationToken = cancellationToken;
        this.completionSource = taskCompletionSource;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void run() {
        // run returns nothing, so the completion source is the caller's handle on the outcome.
        Task.runContinueWith(this.cancellationToken, this.completionSource, this.continuation, this.task);
    }
}
