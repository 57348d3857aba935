// Stand-in for the Parse Android SDK's boltsinternal Continuation: the step run when a Task finishes.
package com.parse.boltsinternal;

/**
 * A step that runs after a task has finished, whatever its outcome, and yields the next value.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
