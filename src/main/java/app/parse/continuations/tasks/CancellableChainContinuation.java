package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Forwards the task and continuation to Task.j, returning its task; cancellation is never checked
 * here.
 */
public final class CancellableChainContinuation implements Continuation {
    public final CancellationToken cancellationToken;
    public final Continuation continuation;

    public CancellableChainContinuation(CancellationToken cancellationToken, Continuation continuation) {
        this.cancellationToken = cancellationToken;
        this.continuation = continuation;
    }

    @Override
    public final Object then(Task task) {
        // the stored token is not passed on
        return Task.j(null, this.continuation, task);
    }
}
