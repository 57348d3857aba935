package app.parse.continuations;

import com.parse.ParseSQLiteDatabase;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Stateless shared instance; hands the task to ParseSQLiteDatabase.afterEndTransaction and returns that task
 * unchanged.
 */
public final class SqliteStageFourContinuation implements Continuation {
    public static final SqliteStageFourContinuation INSTANCE = new SqliteStageFourContinuation();

    private SqliteStageFourContinuation() {
    }

    @Override
    public final Object then(Task task) {
        ParseSQLiteDatabase.afterEndTransaction(task);
        return task;
    }
}
