package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Forwards the completion source and task to Task.b with a null token, returning its result.
 */
public final class CancellableCompletionContinuation implements Continuation {
    public final CancellationToken cancellationToken;
    public final TaskCompletionSource completionSource;

    public CancellableCompletionContinuation(CancellationToken cancellationToken, TaskCompletionSource taskCompletionSource) {
        this.cancellationToken = cancellationToken;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        // the stored token is not passed on
        return Task.b(null, this.completionSource, task);
    }
}
