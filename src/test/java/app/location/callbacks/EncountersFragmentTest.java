/*
 * Robolectric tests of the encounters tab of HomeActivity, run against the Parse backend. One test
 * rates cards and checks the saved Encounter rows, the match dialog and the MATCHED connection;
 * the other denies location and checks the permission texts. Before each test a new Permiso
 * instance replaces the old one, and after each the user is signed out. The helpers find a card by
 * its shown name and look up rows by query. When no row exists they return a new empty object, so
 * its boolean fields read false.
 */
package app.location.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.message.AppUser;
import app.message.Connection;
import app.message.Encounter;
import app.nearby.NearbyUsers;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class EncountersFragmentTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Before
    public void forgetOpenPermissionRequests() throws Exception {
        NearbyUsers.forgetPermissionRequests();
    }

    @Test
    public void dislikeAndLikeAreSavedAndALikeBackIsAMatch() throws Exception {
        com.parse.ParseGeoPoint place = NearbyUsers.newPlace();
        AppUser me = NearbyUsers.signUp("me", place);
        // The 2 km limit matches the distance that newPlace keeps other runs' users beyond, so
        // only this test's two other users become cards; the wait for two children relies on this.
        me.put("distanceFilter", 2);
        me.save();
        AppUser likesMe = NearbyUsers.signUp("likesme", place);
        // likesMe has already liked me, so liking likesMe back is the case that makes a match.
        Encounter theirs = new Encounter();
        theirs.put("fromUser", likesMe);
        theirs.put("toUser", me);
        theirs.put("liked", true);
        theirs.save();
        AppUser other = NearbyUsers.signUp("other", place);
        // signUp left the last user, other, signed in, so the test signs in as me before the tab
        // opens.
        NearbyUsers.logIn(me);

        HomeActivity host = Robolectric.setupActivity(HomeActivity.class);
        EncountersFragment fragment = openEncounters(host);
        Backend.await(() -> fragment.recyclerView.getChildCount() == 2);

        rate(fragment, other, R.id.encounter_dislike);
        rate(fragment, likesMe, R.id.encounter_like);
        Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        // The dialog text is the encounters_match string filled with likesMe's display name.
        assertEquals(host.getString(R.string.encounters_match, likesMe.getDisplayName()),
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A match marks both directions: my Encounter toward likesMe and likesMe's Encounter
        // toward me.
        Backend.await(() -> find(me, likesMe).getBoolean("matched") && find(likesMe, me).getBoolean("matched"));
        assertTrue(find(me, likesMe).getBoolean("liked"));
        // The connections tab's matches strip lists the message connection that the match saved.
        Backend.await(() -> "MATCHED".equals(chat(me, likesMe).getString("messageType")));
        // The connection saved by the match names me as fromUser, the user who liked last.
        assertEquals(me.getObjectId(), chat(me, likesMe).getFromUser().getObjectId());
        assertFalse(find(me, other).getBoolean("liked"));
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
    }

    @Test
    public void deniedLocationPermissionShowsThePermissionState() throws Exception {
        // Without a place this user has no geopoint, and the tab shows the location-not-found
        // title.
        NearbyUsers.signUp("me", null);
        HomeActivity host = Robolectric.setupActivity(HomeActivity.class);
        EncountersFragment fragment = openEncounters(host);
        assertEquals(host.getString(R.string.loca_n_found), fragment.titleText.getText().toString());

        // Denying the fine-location request shows a toast and changes both texts to the permission
        // state.
        NearbyUsers.denyLocationPermission(host);

        assertEquals(host.getString(R.string.msg_permission_required), ShadowToast.getTextOfLatestToast());
        assertEquals(host.getString(R.string.permission_alert), fragment.titleText.getText().toString());
        assertEquals(host.getString(R.string.permissin_in_location), fragment.messageText.getText().toString());
        assertFalse(fragment.locationEnabled);
    }

    /** The home screen's encounters tab, as the user taps it. */
    private static EncountersFragment openEncounters(HomeActivity host) {
        host.encountersTab.performClick();
        assertEquals(host.getString(R.string.home_tab_encounters), host.toolbarTitle.getText().toString());
        return (EncountersFragment) host.getCurrentFragment();
    }

    /**
     * Looks only at cards currently attached to the recycler, matched by the text in
     * encounter_name, and clicks the given button on the first match.
     */
    private static void rate(EncountersFragment fragment, AppUser user, int button) {
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            View card = fragment.recyclerView.getChildAt(i);
            if (user.getDisplayName().equals(((TextView) card.findViewById(R.id.encounter_name)).getText().toString())) {
                card.findViewById(button).performClick();
                Backend.await(() -> true);
                return;
            }
        }
        // Reached only when no attached card shows that user's name.
        throw new AssertionError("no card for " + user.getDisplayName());
    }

    private static Connection chat(AppUser user, AppUser other) {
        try {
            List<Connection> found = Connection.queryChat(user, other).find();
            // Takes the first result of queryChat, or a new empty Connection when there is none,
            // so string reads on it return null rather than throwing.
            return found.isEmpty() ? new Connection() : found.get(0);
        } catch (com.parse.ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static Encounter find(AppUser from, AppUser to) {
        try {
            ParseQuery<Encounter> query = Encounter.query();
            query.whereEqualTo("fromUser", from);
            query.whereEqualTo("toUser", to);
            List<Encounter> found = query.find();
            // With no saved Encounter, the new object makes getBoolean return false, the same
            // value as an Encounter saved with liked false.
            return found.isEmpty() ? new Encounter() : found.get(0);
        } catch (com.parse.ParseException e) {
            throw new AssertionError(e);
        }
    }
}
