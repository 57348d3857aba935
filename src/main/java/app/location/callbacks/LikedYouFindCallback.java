/*
 * Relays the result of a Parse find query to LikedYouActivity: done passes the found list and the
 * ParseException, null on success, straight to onLikedYouFound.
 */
package app.location.callbacks;

import bnb.App_kor_cherish_bnb.home.encounters.LikedYouActivity;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

public final class LikedYouFindCallback implements FindCallback {
    public final LikedYouActivity activity;

    public LikedYouFindCallback(LikedYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(List found, ParseException e) { activity.onLikedYouFound(found, e); }
}
