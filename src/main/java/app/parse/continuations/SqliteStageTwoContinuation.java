package app.parse.continuations;

import com.parse.ParseSQLiteDatabase;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Stateless shared instance; hands the task to ParseSQLiteDatabase.afterBeginTransaction and returns that task
 * unchanged.
 */
public final class SqliteStageTwoContinuation implements Continuation {
    public static final SqliteStageTwoContinuation INSTANCE = new SqliteStageTwoContinuation();

    private SqliteStageTwoContinuation() {
    }

    @Override
    public final Object then(Task task) {
        ParseSQLiteDatabase.afterBeginTransaction(task);
        return task;
    }
}
