/*
 * Forwards the outcome of an asynchronous Favorite get, the object and any ParseException, to
 * Favorite.handleFetchResult together with the listener given at construction.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class MediaFetchCallback implements GetCallback<Favorite> {

    public final Favorite.FavoriteListener listener;

    public MediaFetchCallback(Favorite.FavoriteListener listener) {

        this.listener = listener;
    }

    @Override
    public final void done(Favorite result, ParseException e) {
        Favorite.handleFetchResult(listener, result, e);
    }
}
