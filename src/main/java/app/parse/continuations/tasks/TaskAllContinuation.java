/*
 * Per-task step of a gather over several tasks: each finished task goes to
 * Task.recordWhenAllOutcome together with state held by reference. Instances built from the same
 * list, flag, counter and source share them, so each call sees the others' updates, and the atomic
 * types allow updates from any thread.
 */
package app.parse.continuations.tasks;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Continuation that sends each finished task, with the shared list, flag, counter and completion
 * source, to Task.recordWhenAllOutcome.
 */
public final class TaskAllContinuation implements Continuation {
    public final ArrayList list;
    public final AtomicBoolean flag;
    public final AtomicInteger counter;
    public final TaskCompletionSource completionSource;
    public final Object errorLock;

    /**
     * errorLock comes first in the constructor, matching its place in the call in then.
     */
    public TaskAllContinuation(Object errorLock, ArrayList arrayList, AtomicBoolean atomicBoolean, AtomicInteger atomicInteger, TaskCompletionSource taskCompletionSource) {
        this.errorLock = errorLock;
        this.list = arrayList;
        this.flag = atomicBoolean;
        this.counter = atomicInteger;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        Task.recordWhenAllOutcome(this.errorLock, this.list, this.flag, this.counter, this.completionSource, task);
        // This step's own result is always null.
        return null;
    }
}
