package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Forwards the task and continuation to Task.i, returning its task; cancellation is never checked
 * here.
 */
public final class CancellableFaultContinuation implements Continuation {
    public final CancellationToken cancellationToken;
    public final Continuation continuation;

    public CancellableFaultContinuation(CancellationToken cancellationToken, Continuation continuation) {
        this.cancellationToken = cancellationToken;
        this.continuation = continuation;
    }

    @Override
    public final Object then(Task task) {
        // the stored token is not passed on
        return Task.i(null, this.continuation, task);
    }
}
