/*
 * Used by Connection.checkMessageExists: the first MESSAGE connection found, or the error, goes to
 * Connection.handleBooleanResult, which reports existence to the stored listener as a boolean.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class MessageQueryCallback implements GetCallback<Connection> {

    public final Connection.BooleanResultListener listener;

    public MessageQueryCallback(Connection.BooleanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void done(Connection result, ParseException e) {

        Connection.handleBooleanResult(listener, result, e);
    }
}
