package app.parse.continuations;

import com.parse.ParseCommandCache;
import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Passes the capture and the finished task to ParseCommandCache.signalFinished and completes with a null
 * result.
 */
public final class CaptureContinuation implements Continuation {
    public final Capture capture;

    public CaptureContinuation(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final Object then(Task task) {
        ParseCommandCache.signalFinished(this.capture, task);
        return null;
    }
}
