package app.parse.continuations;

import com.parse.ParseCommandCache;
import com.parse.ParseRESTCommand;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Continuation that hands the command, its completion source and the finished task to
 * ParseCommandCache.completeQueuedCommand, then returns that same task unchanged.
 */
public final class RestCommandContinuation implements Continuation {
    public final ParseRESTCommand command;
    public final TaskCompletionSource completionSource;

    public RestCommandContinuation(ParseRESTCommand parseRESTCommand, TaskCompletionSource taskCompletionSource) {
        this.command = parseRESTCommand;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        // The task passed in is forwarded as it finished, whether it succeeded, faulted or was
        // cancelled.
        ParseCommandCache.completeQueuedCommand(this.command, this.completionSource, task);
        return task;
    }
}
