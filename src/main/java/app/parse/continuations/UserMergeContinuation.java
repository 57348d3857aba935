package app.parse.continuations;

import com.parse.ParseUser;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Passes the stored user and the finished task to ParseUser.mergeTaskResult, then yields that user.
 */
public final class UserMergeContinuation implements Continuation {
    public final ParseUser user;

    public UserMergeContinuation(ParseUser parseUser) {
        this.user = parseUser;
    }

    @Override
    public final Object then(Task task) {
        ParseUser.mergeTaskResult(this.user, task);
        return this.user;
    }
}
