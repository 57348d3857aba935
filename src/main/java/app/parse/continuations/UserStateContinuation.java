package app.parse.continuations;

import com.parse.ParseUser;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Hands the stored state and the task to ParseUser.yieldState, then yields that same state.
 */
public final class UserStateContinuation implements Continuation {
    public final ParseUser.State state;

    public UserStateContinuation(ParseUser.State state) {
        this.state = state;
    }

    @Override
    public final Object then(Task task) {
        ParseUser.yieldState(this.state, task);
        return this.state;
    }
}
