/*
 * Holds the completion source, continuation, executor and token for one deferred step. When then
 * runs, it passes them, in the constructor's order, to Task.scheduleContinueWith, with the
 * incoming task added last.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Forwards to Task.scheduleContinueWith with the completion source, continuation, executor and token.
 */
public final class ExecutorTransferContinuation implements Continuation {
    public final TaskCompletionSource completionSource;
    public final Continuation continuation;
    /**
     * Passed through unchanged; where the continuation runs is left to scheduleContinueWith.
     */
    public final Executor executor;
    public final CancellationToken cancellationToken;

    public ExecutorTransferContinuation(TaskCompletionSource taskCompletionSource, Continuation continuation, Executor executor, CancellationToken cancellationToken) {
        this.completionSource = taskCompletionSource;
        this.continuation = continuation;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public final Object then(Task task) {
        // The scheduling call's return value is returned as is.
        return Task.scheduleContinueWith(this.completionSource, this.continuation, this.executor, this.cancellationToken, task);
    }
}
