package app.parse.continuations;

import com.parse.ParseRESTObjectBatchCommand;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

/**
 * Passes the batch index, the request list and the finished task to ParseRESTObjectBatchCommand.f,
 * then yields null.
 */
public final class BatchCommandContinuation implements Continuation {
    /**
     * Index into requests for this continuation's entry in the batch.
     */
    public final int batchIndex;
    public final List requests;

    public BatchCommandContinuation(int batchIndex, List requests) {
        this.batchIndex = batchIndex;
        this.requests = requests;
    }

    @Override
    public final Object then(Task task) {
        ParseRESTObjectBatchCommand.f(this.batchIndex, this.requests, task);
        return null;
    }
}
