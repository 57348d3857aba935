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
        new CallableRunnable(token, call, () -> "ran").run();
        assertTrue(call.getTask().isCancelled());

        Task<?> loop = (Task<?>) new CallableCaptureContinuation(token, () -> false, null, Task.IMMEDIATE_EXECUTOR, null)
                .then(Task.forResult(null));
        assertTrue(loop.isCancelled());
    }
}
