/*
 * Passes the result of a Parse find query, the list found and any exception, straight to the
 * broadcast fragment's onNearbyLoaded handler.
 */
package app.live.list;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class FindListCallback implements FindCallback {

    public final LiveBroadcastFragment owner;

    public FindListCallback(LiveBroadcastFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void done(List found, ParseException e) {
        owner.onNearbyLoaded(found, e);
    }

}
