/*
 * Bundles the five values Task.runContinueWhile needs, so that call can sit in a task chain as a
 * single continuation. All five are stored by reference at construction, so the Capture is the
 * same object its creator holds, and every call to then passes that same instance. The incoming
 * task arrives only when then runs.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Forwards the token, callable, continuation, executor, capture and task to Task.runContinueWhile.
 */
public final class CallableCaptureContinuation implements Continuation {
    public final CancellationToken cancellationToken;
    public final Callable callable;
    public final Continuation continuation;
    public final Executor executor;
    /**
     * Kept as a reference, not a copy.
     */
    public final Capture capture;

    public CallableCaptureContinuation(CancellationToken cancellationToken, Callable callable, Continuation continuation, Executor executor, Capture capture) {
        this.cancellationToken = cancellationToken;
        this.callable = callable;
        this.continuation = continuation;
        this.executor = executor;
        this.capture = capture;
    }

    @Override
    public final Object then(Task task) {
        // Whatever runContinueWhile returns becomes this step's result.
        return Task.runContinueWhile(this.cancellationToken, this.callable, this.continuation, this.executor, this.capture, task);
    }
}
