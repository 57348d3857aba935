// Stand-in for the Parse Android SDK's ParseUI ParseQueryAdapter: only its QueryFactory, which the app uses.
package com.parse.ui.widget;

import com.parse.ParseObject;
import com.parse.ParseQuery;

/** The app pages its lists with its own adapters; it takes only the query factory from here. */
public final class ParseQueryAdapter {
    private ParseQueryAdapter() {
    }

    /** Builds a fresh query each time a page is loaded. */
    public interface QueryFactory<T extends ParseObject> {
        ParseQuery<T> create();
    }
}
