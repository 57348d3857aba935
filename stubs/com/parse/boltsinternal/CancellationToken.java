// Stand-in for the Parse Android SDK's boltsinternal CancellationToken: a flag a task checks before it runs.
package com.parse.boltsinternal;

import java.util.concurrent.CancellationException;

public class CancellationToken {
    private volatile boolean cancellationRequested;

    public boolean isCancellationRequested() {
        return cancellationRequested;
    }

    /** Requests cancellation; steps that have not started yet finish as cancelled. */
    public void cancel() {
        cancellationRequested = true;
    }

    public void throwIfCancellationRequested() throws CancellationException {
        if (cancellationRequested) {
            throw new CancellationException();
        }
    }
}
