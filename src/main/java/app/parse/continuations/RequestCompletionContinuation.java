/*
 * Lets a task chain pass its outcome into a TaskCompletionSource fixed at construction; this
 * step's own result carries no value.
 */
package app.parse.continuations;

import com.parse.ParseRequest;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Passes the completion source and the finished task to ParseRequest.copyRetryOutcome, then yields null.
 */
public final class RequestCompletionContinuation implements Continuation {
    /**
     * The same completion source is used each time then runs, and the caller keeps it to observe
     * the outcome.
     */
    public final TaskCompletionSource completionSource;

    public RequestCompletionContinuation(TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        ParseRequest.copyRetryOutcome(this.completionSource, task);
        return null;
    }
}
