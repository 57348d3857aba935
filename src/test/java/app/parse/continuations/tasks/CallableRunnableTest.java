/*
 * Checks that each cancellable step type in this package, given a CancellationToken that is
 * already cancelled, ends its task cancelled instead of running its callback. Every callback here
 * would return a value or a finished task, so a cancelled outcome can only come from the token
 * check.
 */
package app.parse.continuations.tasks;

import static org.junit.Assert.assertTrue;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import org.junit.Test;

public class CallableRunnableTest {

    /** A step whose token was cancelled before it runs ends cancelled instead of running. */
    @Test
    public void aTokenCancelledBeforeTheStepRunsCancelsIt() {
        CancellationToken token = new CancellationToken();
        token.cancel();
        TaskCompletionSource<String> call = new TaskCompletionSource<>();
        // run() is called directly on the test thread, so the outcome can be checked with no
        // waiting.
        new CallableRunnable(token, call, () -> "ran").run();
        assertTrue(call.getTask().isCancelled());

        // The loop's condition returns false; the token check alone makes the returned task
        // cancelled.
        Task<?> loop = (Task<?>) new CallableCaptureContinuation(token, () -> false, null, Task.IMMEDIATE_EXECUTOR, null)
                .then(Task.forResult(null));
        assertTrue(loop.isCancelled());

        // The same for the continueWith, continueWithTask, onSuccess and onSuccessTask steps.
        Task<Object> done = Task.forResult(null);
        TaskCompletionSource<Object> step = new TaskCompletionSource<>();
        new TaskContinuationRunnable(token, step, t -> "ran", done).run();
        assertTrue(step.getTask().isCancelled());
        step = new TaskCompletionSource<>();
        new TaskFaultRunnable(token, step, t -> done, done).run();
        assertTrue(step.getTask().isCancelled());
        step = new TaskCompletionSource<>();
        // IMMEDIATE_EXECUTOR runs the step inside then(), so the task is settled before the
        // assertion.
        new ExecutorTransferContinuation(step, t -> "ran", Task.IMMEDIATE_EXECUTOR, token).then(done);
        assertTrue(step.getTask().isCancelled());
        step = new TaskCompletionSource<>();
        new ExecutorTransferErrorContinuation(step, t -> done, Task.IMMEDIATE_EXECUTOR, token).then(done);
        assertTrue(step.getTask().isCancelled());
        step = new TaskCompletionSource<>();
        new CancellableCompletionContinuation(token, step).then(done);
        assertTrue(step.getTask().isCancelled());
        // These two return their task from then() instead of completing a source passed in.
        assertTrue(((Task<?>) new CancellableChainContinuation(token, t -> "ran").then(done)).isCancelled());
        assertTrue(((Task<?>) new CancellableFaultContinuation(token, t -> done).then(done)).isCancelled());
    }
}
