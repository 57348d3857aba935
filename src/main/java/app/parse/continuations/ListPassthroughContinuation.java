/*
 * Continuation that disregards its incoming task and yields the stored List, returning the same
 * reference each time it runs.
 */
package app.parse.continuations;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class ListPassthroughContinuation implements Continuation {
    public final List list;

    public ListPassthroughContinuation(List list) {
        this.list = list;
    }

    @Override
    public final Object then(Task task) {
        return this.list;
    }
}
