package app.message;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * One user following a live streamer: from_author follows to_author. Distinct from a Connection
 * of type FAVORITE.
 */
@ParseClassName("Favorite")
public class Favorite extends ParseObject {

    /**
     * Answer of queryFollowing.
     */
    public interface StatusCallback {

        void onError(ParseException e);

        void onFollowStatusChanged(boolean isFollowing);
    }

    /**
     * Follow state of the streamer on the live streaming screen.
     */
    public interface FollowStateListener {

        void onFollowCheckFailed(ParseException e);

        void onFollowStateLoaded(boolean isFollowing);
    }

    /**
     * Outcome of a Favorite lookup, as sorted by handleFetchResult.
     */
    public interface FavoriteListener {

        void onResult(Favorite favorite);

        void onNotFound();

        void onError(ParseException e);
    }

    public Favorite() {
        super();
    }

    public static ParseQuery<Favorite> getQuery() {
        return new ParseQuery<>(Favorite.class);
    }

    /**
     * Tells the callback whether the current user follows author. There must be a logged-in user.
     */
    public static void queryFollowing(AppUser author, final StatusCallback callback) {

        ParseQuery<Favorite> query = getQuery();
        // The query filters on from_author and to_author, the same keys setFromUser and setToUser
        // write. Renaming one side breaks the lookup.
        query.whereEqualTo("from_author", AppUser.getCurrentUser());
        query.whereEqualTo("to_author", author);
        query.getFirstInBackground(new MediaFetchCallback(new FavoriteListener() {
            @Override
            public void onResult(Favorite favorite) {
                // A matching row means the current user follows author. Not found means they do
                // not, and is not treated as a failure.
                callback.onFollowStatusChanged(true);
            }

            @Override
            public void onNotFound() {
                callback.onFollowStatusChanged(false);
            }

            @Override
            public void onError(ParseException e) {
                callback.onError(e);
            }
        }));
    }

    /**
     * A non-null favorite is a result whatever e holds. Otherwise OBJECT_NOT_FOUND means not
     * found, and any other error goes to onError.
     */
    public static void handleFetchResult(FavoriteListener listener, Favorite favorite, ParseException e) {

        if (favorite != null) {
            listener.onResult(favorite);
        } else if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND) {
            listener.onNotFound();
        } else {
            // e may be null when neither a favorite nor an error came back.
            listener.onError(e);
        }
    }

    public void setFromUser(AppUser fromUser) {
        put("from_author", fromUser);
    }

    public void setToUser(AppUser toUser) {
        put("to_author", toUser);
    }
}
