// Stand-in for the Parse Android SDK's GetFileCallback: called on the main thread with a downloaded file or an error.
package com.parse;

import java.io.File;

public interface GetFileCallback {
    void done(File file, ParseException e);
}
