/*
 * Checks that the liked-you list shows only users whose Encounter toward the current user has
 * liked set to true. Three accounts are signed up, two encounters are saved straight to the
 * server, and then the viewing user logs in again before the activity loads its list.
 */
package bnb.App_kor_cherish_bnb.home.encounters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.message.AppUser;
import app.message.Encounter;
import app.nearby.NearbyUsers;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;

@RunWith(RobolectricTestRunner.class)
public class LikedYouActivityTest {

    /**
     * Logging out after each test keeps the signed-in user from carrying over into the next one.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void listsTheUsersWhoLikedMeAndNotThoseWhoDisliked() throws Exception {
        AppUser me = NearbyUsers.signUp("me", null);
        like(NearbyUsers.signUp("dislikes", null), me, false);
        AppUser fan = NearbyUsers.signUp("fan", null);
        like(fan, me, true);
        // The list is loaded for whoever is logged in when the screen starts, so me logs in last,
        // after the other accounts exist.
        NearbyUsers.logIn(me);

        LikedYouActivity activity = Robolectric.setupActivity(LikedYouActivity.class);
        // One row means the disliking user was filtered out; the assertion below checks that the
        // row is the fan.
        Backend.await(() -> activity.recyclerView.getChildCount() == 1);
        assertEquals(fan.getDisplayName(), ((TextView) activity.recyclerView.getChildAt(0)
                .findViewById(R.id.liked_you_name)).getText().toString());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    /**
     * Saves an Encounter synchronously so it is on the server before the screen queries; liked
     * false records a dislike.
     */
    private static void like(AppUser from, AppUser to, boolean liked) throws Exception {
        Encounter encounter = new Encounter();
        encounter.put("fromUser", from);
        encounter.put("toUser", to);
        encounter.put("liked", liked);
        encounter.save();
    }
}
