/*
 * Pairs a token with an inner continuation so Task.runOnSuccessTask can sit in a chain as one
 * continuation. The incoming task arrives at then and is passed along with both.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Forwards the token, task and continuation to Task.runOnSuccessTask, returning its task.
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
        // Whatever runOnSuccessTask returns becomes this step's result.
        return Task.runOnSuccessTask(this.cancellationToken, this.continuation, task);
    }
}
