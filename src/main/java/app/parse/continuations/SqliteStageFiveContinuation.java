package app.parse.continuations;

import com.parse.ParseSQLiteDatabase;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Stateless shared instance; hands the task to ParseSQLiteDatabase.afterClose and returns that task
 * unchanged.
 */
public final class SqliteStageFiveContinuation implements Continuation {
    public static final SqliteStageFiveContinuation INSTANCE = new SqliteStageFiveContinuation();

    private SqliteStageFiveContinuation() {
    }

    @Override
    public final Object then(Task task) {
        ParseSQLiteDatabase.afterClose(task);
        return task;
    }
}
