/*
 * Callable that reports the stored progress value to the ProgressCallback and returns null, so the
 * report can be run as a Callable-based task.
 */
package app.parse.continuations;

import com.parse.ProgressCallback;

import java.util.concurrent.Callable;

public final class ProgressCallableCall implements Callable<Void> {
    public final ProgressCallback callback;
    public final Integer progress;

    public ProgressCallableCall(ProgressCallback progressCallback, Integer progress) {
        this.callback = progressCallback;
        this.progress = progress;
    }

    @Override
    public Void call() {
        // The stored Integer is passed as is.
        this.callback.done(this.progress);
        return null;
    }
}
