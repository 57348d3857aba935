package app.parse.continuations;

import com.parse.ParseObject;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes the shared flag and the finished task to ParseObject.markChildrenSaved; the flag may be read by other
 * threads.
 */
public final class AtomicFlagContinuation implements Continuation {
    public final AtomicBoolean flag;

    public AtomicFlagContinuation(AtomicBoolean atomicBoolean) {
        this.flag = atomicBoolean;
    }

    @Override
    public final Object then(Task task) {
        ParseObject.markChildrenSaved(this.flag, task);
        return null;
    }
}
