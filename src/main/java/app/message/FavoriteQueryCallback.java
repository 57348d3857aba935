/*
 * Receives the first Connection found by the FAVORITE query in Connection.findFavorite and hands
 * it, with any error, to Connection.handleFavoriteResult for the stored listener.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class FavoriteQueryCallback implements GetCallback<Connection> {

    public final Connection.ConnectionResultListener listener;

    public FavoriteQueryCallback(Connection.ConnectionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void done(Connection result, ParseException e) {

        Connection.handleFavoriteResult(listener, result, e);
    }
}
