// Stand-in for the Parse Android SDK's OfflineStore: only the pointer lookup the app's continuations name.
package com.parse;

import com.parse.boltsinternal.Task;

/** The stand-in keeps no local datastore, so nothing can be found in it. */
public final class OfflineStore {
    /** Resolves a locally stored object by its local id: with no store, it is never found (101). */
    public Task<ParseObject> getPointerAsync(String localId, ParseSQLiteDatabase db) {
        return Task.forError(new ParseException(ParseException.OBJECT_NOT_FOUND,
                "No local datastore: object " + localId + " is not stored locally."));
    }
}
