/*
 * Continuation that asks the offline store for a pointer by object id over the stored database and
 * returns whatever getPointerAsync gives back as this step's result.
 */
package app.parse.continuations;

import com.parse.OfflineStore;
import com.parse.ParseSQLiteDatabase;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class PointerLookupContinuation implements Continuation {
    public final OfflineStore offlineStore;
    public final String objectId;
    public final ParseSQLiteDatabase database;

    public PointerLookupContinuation(OfflineStore offlineStore, String objectId, ParseSQLiteDatabase parseSQLiteDatabase) {
        this.offlineStore = offlineStore;
        this.objectId = objectId;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        // The incoming task is not inspected; the lookup uses the id and database fixed at
        // construction.
        return this.offlineStore.getPointerAsync(this.objectId, this.database);
    }
}
