package app.parse.continuations;

import com.parse.ParseSQLiteDatabase;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Stateless shared instance; hands the task to ParseSQLiteDatabase.afterOpen and returns the same task.
 */
public final class SqliteStageOneContinuation implements Continuation {
    public static final SqliteStageOneContinuation INSTANCE = new SqliteStageOneContinuation();

    private SqliteStageOneContinuation() {
    }

    @Override
    public final Object then(Task task) {
        ParseSQLiteDatabase.afterOpen(task);
        return task;
    }
}
