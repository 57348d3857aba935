/*
 * Checks the manual location screen: a city is searched through the geocoder behind the places
 * client, a result is picked, and it is saved as the user's location on the server. The geocoder
 * is given one Paris address, so the search yields exactly one row, and the final asserts compare
 * the saved user against it.
 */
package bnb.App_kor_cherish_bnb.home.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.view.View;
import android.widget.EditText;

import com.google.android.libraries.places.api.net.TestPlaces;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;

import app.message.AppUser;
import app.nearby.NearbyUsers;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;

@RunWith(RobolectricTestRunner.class)
public class ManualLocationActivityTest {

    /**
     * Logging out after each test keeps the signed-in user from carrying over into the next one.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void searchingACityAndPickingItSavesItAsTheLocation() throws Exception {
        AppUser user = NearbyUsers.signUp("manual", null);
        ManualLocationActivity activity = Robolectric.setupActivity(ManualLocationActivity.class);
        Address paris = new Address(Locale.FRANCE);
        paris.setAddressLine(0, "Paris, France");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // The shadow of the activity's geocoder is given this single address to return.
        shadowOf(TestPlaces.geocoder(activity.placesClient)).setFromLocation(Collections.singletonList(paris));
        EditText search = activity.findViewById(R.id.location_search);

        // Under four letters: the suggestions show and nothing is looked up.
        search.setText("Par");
        // The condition is already true, so this wait only gives queued work a chance to run
        // before the checks.
        Backend.await(() -> true);
        assertEquals(View.VISIBLE, activity.suggestionsView.getVisibility());
        // Three letters are below the four-letter threshold, so the suggestions stay visible and
        // places stays empty.
        assertTrue(activity.places.isEmpty());

        search.setText("Paris");
        // Five letters start the lookup; the Paris address becomes the only row, and the
        // suggestions are hidden.
        Backend.await(() -> activity.placesView.getChildCount() == 1);
        assertEquals(View.GONE, activity.suggestionsView.getVisibility());
        activity.placesView.getChildAt(0).performClick();
        // Picking the row saves the location and then finishes the screen.
        Backend.await(activity::isFinishing);

        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        // Coordinates are doubles, so they are compared within 1e-6 degrees.
        assertEquals(48.8566, saved.getGeopoint().getLatitude(), 1e-6);
        assertEquals(2.3522, saved.getGeopoint().getLongitude(), 1e-6);
        assertEquals("Paris, France", saved.getLocationCity());
        // A manually picked place turns automatic location off and sets hasGeopoint.
        assertFalse(saved.isAutoLocationEnabled());
        assertTrue(saved.getBoolean("hasGeopoint"));
    }
}
