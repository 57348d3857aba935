/*
 * Robolectric tests of the nearby-users tab in HomeActivity, run against the live backend, so
 * every wait goes through Backend.await, which idles the main looper until the server's answer has
 * arrived. Each test sets up its users first, most of them at NearbyUsers.newPlace(), and only
 * then builds HomeActivity. It then takes the current fragment and checks its adapter rows,
 * pageIndex, swipe state or title text. The @Before step clears the permission requests that
 * earlier tests left open, and the @After step logs out, so no signed-in user is carried into the
 * next test.
 */
package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import app.chat.paging.UserLoader;
import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.nearby.ManualLocationActivity;

@RunWith(RobolectricTestRunner.class)
public class NearbyUsersFragmentTest {

    @After
    public void logOut() {
        // Each test signs up its own current user, and this keeps that user from leaking into the
        // next test.
        ParseUser.logOut();
    }

    /** Permiso is one per process: a request that an earlier test left open would hold new ones back. */
    @Before
    public void forgetOpenPermissionRequests() throws Exception {
        NearbyUsers.forgetPermissionRequests();
    }

    /** The signed-in user at a new place, seeing 2 km around it, with count users near it. */
    private static AppUser meWithNeighbours(ParseGeoPoint place, int count) throws Exception {
        // The neighbours are signed up first and "me" last, so "me" is the user left signed in
        // when the activity starts; the tests call NearbyUsers.logIn(me) again after every later
        // signUp for the same reason.
        for (int i = 0; i < count; i++) {
            NearbyUsers.signUp("near", place);
        }
        AppUser me = NearbyUsers.signUp("me", place);
        me.put("distanceFilter", 2);
        // The filter must be saved before HomeActivity is built, because the fragment's first
        // query reads it from the server.
        me.save();
        return me;
    }

    private static NearbyUsersFragment open(HomeActivity activity) {
        return (NearbyUsersFragment) activity.getCurrentFragment();
    }

    @Test
    public void listsUsersNearWithBannerPullToRefreshAndPagesOf30() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        AppUser me = meWithNeighbours(place, 29);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        // With 29 neighbours the first load fits in one page, so the adapter ends up holding
        // exactly 29 rows.
        Backend.await(() -> fragment.pagedAdapter.objects.size() == 29);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());

        // Only the second row gets the top margin, also when its holder is recycled for another row.
        RecyclerView.ViewHolder holder = fragment.pagedAdapter.onCreateViewHolder(fragment.recyclerView, 0);
        fragment.pagedAdapter.onBindViewHolder(holder, 1);
        assertEquals(150, ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin);
        fragment.pagedAdapter.onBindViewHolder(holder, 5);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin);

        // First visit: the banner shows once; OK hides it.
        assertEquals(View.VISIBLE, fragment.nearbyExplanationView.getVisibility());
        // After OK, IS_NEARBY_NEW is stored as false, which keeps the banner hidden on later
        // visits.
        activity.findViewById(R.id.peopleNearby_explanationButton).performClick();
        assertEquals(View.GONE, fragment.nearbyExplanationView.getVisibility());
        assertFalse(activity.getSharedPreferences("application_preferences", Context.MODE_PRIVATE)
                .getBoolean("IS_NEARBY_NEW", true));

        // Someone new nearby shows after a pull to refresh.
        NearbyUsers.signUp("near", place);
        // Signing up the new neighbour left it signed in, so "me" is signed in again before the
        // refresh queries as "me".
        NearbyUsers.logIn(me);
        pullToRefresh(fragment.swipeRefreshLayout);
        // 29 + 1 = 30 users, which still fit in the first page of 30.
        Backend.await(() -> fragment.pagedAdapter.objects.size() == 30);
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        // A 31st user comes with the next page, at the bottom of the list.
        NearbyUsers.signUp("near", place);
        NearbyUsers.logIn(me);
        // Scrolling to the last row lets the list's scroll handling ask for the next page;
        // idleFor(3 s) gives the smooth scroll time to reach the end.
        fragment.recyclerView.smoothScrollToPosition(fragment.recyclerView.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(() -> fragment.pagedAdapter.objects.size() == 31);
        // pageIndex counts the rows already requested: after the second page it is 30, where the
        // first page started at 0.
        assertEquals(30, fragment.pageIndex);

        // A pull to refresh then starts again from the first page, with no row twice.
        pullToRefresh(fragment.swipeRefreshLayout);
        Backend.await(() -> !fragment.swipeRefreshLayout.isRefreshing());
        // The refresh resets pageIndex to 0 and replaces the rows: 31 users exist, but only the
        // first page of 30 is loaded, and none of them appears twice.
        assertEquals(0, fragment.pageIndex);
        assertEquals(30, fragment.pagedAdapter.objects.size());
    }

    @Test
    public void anEmptyPageAtTheEndOfTheGridKeepsItsRows() throws Exception {
        meWithNeighbours(NearbyUsers.newPlace(), 2);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        Backend.await(() -> fragment.pagedAdapter.objects.size() == 2);
        // A one-element array, so the anonymous callback below can increment it.
        int[] loads = {0};
        // The callback is added after the first load has finished, so loads counts only the load
        // that the drag starts.
        fragment.pagedAdapter.callbacks.add(new UserLoader.Callback<AppUser>() {
            @Override
            public void onLoaded(List<AppUser> objects, ParseException e) {
                loads[0]++;
            }

            @Override
            public void onLoadStarted() {
            }
        });

        // A finger drags the grid up at its end: the next page is empty.
        int height = fragment.recyclerView.getHeight();
        long now = SystemClock.uptimeMillis();
        // DOWN at 3/4 of the height, MOVE to 1/4 over 300 ms, then UP: a drag upwards that scrolls
        // the grid past its end.
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, height * 3 / 4, 0));
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 50, height / 4, 0));
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 50, height / 4, 0));
        Backend.await(() -> loads[0] == 1);
        // The empty page still moves pageIndex on by 30, although the first page held only 2 rows.
        assertEquals(30, fragment.pageIndex);
        assertEquals(2, fragment.pagedAdapter.objects.size());
        // An empty next page must not clear the rows or switch to the empty state.
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }

    /** A pull to refresh with no connection, after a first load: the grid gives way to the message. */
    @Test
    public void aRefreshWithoutAConnectionShowsTheMessage() throws Exception {
        meWithNeighbours(NearbyUsers.newPlace(), 1);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        Backend.await(() -> fragment.pagedAdapter.objects.size() == 1);

        // Parse is re-initialised against another server, so the refresh fails; the test then
        // waits for the no-connection title.
        Parse.initialize(new Parse.Configuration.Builder(activity)
                .applicationId(activity.getString(R.string.parse_app_id)).server("http://127.0.0.1:9/parse/").build());
        pullToRefresh(fragment.swipeRefreshLayout);
        Backend.await(() -> activity.getString(R.string.not_internet_connection).equals(fragment.titleText.getText().toString()));
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }

    /** The end of a pull on the list: the layout tells its refresh listener (its spinner animation does not run here). */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout holds its listener
        // under another name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void nobodyNearShowsTheEmptyState() throws Exception {
        // With no neighbour, the first query finds nobody.
        meWithNeighbours(NearbyUsers.newPlace(), 0);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        Backend.await(() -> activity.getString(R.string.you_dont_have_any_people_near).equals(fragment.titleText.getText().toString()));
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void spotlightStripShowsMeThenUsersWithGetMoreVisits() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        AppUser spotlight = NearbyUsers.signUp("spot", place);
        // getMoreVisits is set one hour ahead (3,600,000 ms), which puts this user in the
        // spotlight strip.
        spotlight.put("getMoreVisits", new Date(System.currentTimeMillis() + 3600000));
        spotlight.save();
        AppUser me = meWithNeighbours(place, 1);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        // The strip holds "me" and the spotlight user only: 2 entries, while the plain neighbour
        // stays out of it.
        Backend.await(() -> fragment.users.size() == 2);
        assertEquals(me.getObjectId(), fragment.users.get(0).getObjectId());
        assertEquals(spotlight.getObjectId(), fragment.users.get(1).getObjectId());
    }

    @Test
    public void filterSheetSavesGenderAndStatusAndReloadsTheTab() throws Exception {
        AppUser me = meWithNeighbours(NearbyUsers.newPlace(), 1);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        Backend.await(() -> fragment.pagedAdapter.objects.size() == 1);

        // Male and online are picked, then confirmed; idle() runs the posted work that replaces
        // the fragment.
        fragment.showFilterDialog(fragment.currentUser, activity);
        fragment.filterDialog.findViewById(R.id.radio_male).performClick();
        fragment.filterDialog.findViewById(R.id.radio_filter_online).performClick();
        fragment.filterDialog.findViewById(R.id.filter_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming reloads the tab with a new fragment instance, so the checks below use
        // open(activity) again.
        assertNotSame(fragment, activity.getCurrentFragment());
        // The server save finishes after the reload, so the test polls the server rather than
        // reading the local user.
        Backend.await(() -> "male".equals(SignedUpUser.onServer(me.getObjectId()).getPrefGender()));
        assertEquals("online", SignedUpUser.onServer(me.getObjectId()).getPrefStatus());

        // The location row of the sheet opens the manual location screen.
        NearbyUsersFragment reloaded = open(activity);
        reloaded.showFilterDialog(reloaded.currentUser, activity);
        reloaded.filterDialog.findViewById(R.id.locationInput).performClick();
        assertEquals(ManualLocationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutALocationTheDeviceLocationIsSavedAsTheGeopoint() throws Exception {
        // A null place leaves the user with no geopoint, so the location has to come from the
        // device.
        AppUser me = NearbyUsers.signUp("me", null);
        // Both location permissions are granted and a fresh GPS fix is set before start-up, so the
        // activity can read the last known location at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(52.52);
        device.setLongitude(13.405);
        device.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);

        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        Backend.await(() -> SignedUpUser.onServer(me.getObjectId()).getGeopoint() != null);
        AppUser saved = SignedUpUser.onServer(me.getObjectId());
        // The stored point must match the device fix to within 1e-6 degrees, and hasGeopoint must
        // be set with it.
        assertEquals(52.52, saved.getGeopoint().getLatitude(), 1e-6);
        assertEquals(13.405, saved.getGeopoint().getLongitude(), 1e-6);
        assertTrue(saved.getBoolean("hasGeopoint"));
    }

    @Test
    public void deniedLocationPermissionShowsThePermissionState() throws Exception {
        NearbyUsers.signUp("me", null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        NearbyUsersFragment fragment = open(activity);
        // Without a geopoint, the location-not-found title shows as soon as the activity is set
        // up, with no wait on the backend.
        assertEquals(activity.getString(R.string.loca_n_found), fragment.titleText.getText().toString());

        // After the denial, a toast appears and both the title and the brief text switch to the
        // permission messages.
        NearbyUsers.denyLocationPermission(activity);

        assertEquals(activity.getString(R.string.msg_permission_required), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.permission_alert), fragment.titleText.getText().toString());
        assertEquals(activity.getString(R.string.permissin_in_location), fragment.briefText.getText().toString());
    }
}
