// Stand-in for the Parse Android SDK's ParseCommandCache: only the two steps the app's continuations name.
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/** The stand-in keeps no command queue; these are the steps of running one queued command. */
public final class ParseCommandCache {
    private ParseCommandCache() {
    }

    /**
     * A queued command has run: a connection failure leaves it pending (to be retried), any other
     * error fails it, success completes it with the server's reply.
     */
    public static <T> Task<T> completeQueuedCommand(ParseRESTCommand command, TaskCompletionSource<T> pending, Task<T> task) {
        if (task.isCancelled()) {
            pending.trySetCancelled();
        } else if (task.isFaulted()) {
            Exception error = task.getError();
            boolean offline = error instanceof ParseException
                    && ((ParseException) error).getCode() == ParseException.CONNECTION_FAILED;
            if (!offline) {
                pending.trySetError(error);
            }
        } else {
            pending.trySetResult(task.getResult());
        }
        return task;
    }

    /** The awaited task has finished: raise the captured flag and wake whoever waits on it. */
    public static Void signalFinished(Capture<Boolean> finished, Task<?> task) {
        synchronized (finished) {
            finished.set(true);
            finished.notifyAll();
        }
        return null;
    }
}
