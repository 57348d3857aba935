package app.parse.continuations;

import com.parse.ParseRESTObjectBatchCommand;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

/**
 * Passes the batch size, the request list and the finished task to
 * ParseRESTObjectBatchCommand.completeBatchRequests, then yields null.
 */
public final class BatchCommandContinuation implements Continuation {
    /**
     * The number of requests in the batch; the reply must hold as many results.
     */
    public final int batchSize;
    public final List requests;

    public BatchCommandContinuation(int batchSize, List requests) {
        this.batchSize = batchSize;
        this.requests = requests;
    }

    @Override
    public final Object then(Task task) {
        ParseRESTObjectBatchCommand.completeBatchRequests(this.batchSize, this.requests, task);
        return null;
    }
}
