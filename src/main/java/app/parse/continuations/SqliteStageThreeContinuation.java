package app.parse.continuations;

import com.parse.ParseSQLiteDatabase;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Stateless shared instance; hands the task to ParseSQLiteDatabase.afterSetTransactionSuccessful and returns the same task
 * unchanged.
 */
public final class SqliteStageThreeContinuation implements Continuation {
    public static final SqliteStageThreeContinuation INSTANCE = new SqliteStageThreeContinuation();

    private SqliteStageThreeContinuation() {
    }

    @Override
    public final Object then(Task task) {
        ParseSQLiteDatabase.afterSetTransactionSuccessful(task);
        return task;
    }
}
