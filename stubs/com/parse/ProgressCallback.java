// Stand-in for the Parse Android SDK's ProgressCallback: progress of a transfer, 0 to 100, on the main thread.
package com.parse;

public interface ProgressCallback {
    void done(Integer percentDone);
}
