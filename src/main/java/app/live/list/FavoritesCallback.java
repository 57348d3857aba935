/*
 * Adapts Parse's find callback for the following-tab query, passing the result list and exception
 * unchanged to LiveBroadcastFragment.onFavoritesLoaded.
 */
package app.live.list;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class FavoritesCallback implements FindCallback {
    public final LiveBroadcastFragment fragment;

    public FavoritesCallback(final LiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(final List list, final ParseException ex) {
        this.fragment.onFavoritesLoaded(list, ex);
    }
}
