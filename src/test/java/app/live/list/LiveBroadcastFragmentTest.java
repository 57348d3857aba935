/*
 * Robolectric tests drive the live tab and the go-live, wallet and watch screens against the real
 * Parse backend. Each test signs up fresh users near a random place and opens the tab through
 * LiveStreams. Instead of asserting at once, the tests poll with Backend.await until the server or
 * the UI reaches the expected state. The shared stream field holds whichever stream a test put on
 * air, so tearDown can take it off air and sign out even after a failed assertion. The tab index 2
 * is the following tab, and index 1 is the other list these tests check.
 */
package app.live.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.message.AppUser;
import app.message.Favorite;
import app.message.LiveStream;
import app.nearby.NearbyUsers;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.live.LiveActivity;
import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;
import bnb.App_kor_cherish_bnb.home.live.WalletActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastFragmentTest {
    /**
     * Stays null in tests that put nothing on air; LiveStreams.end ignores null.
     */
    private LiveStream stream;

    @After
    public void tearDown() throws Exception {
        LiveStreams.end(stream);
        ParseUser.logOut();
    }

    /**
     * With these three granted, the go-live button opens LiveActivity. The denial test grants
     * nothing, and the same click there produces a permission request instead.
     */
    private static void grantLivePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Each call takes one intent off Robolectric's queue of started activities and returns null
     * once the queue is empty, so calling it twice never returns the same intent.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A stream on air is in the popular and nearby tabs; following its streamer from the row puts it in following. */
    @Test
    public void tabsListAStreamOnAirAndItsRowFollowsTheStreamer() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        stream = LiveStreams.onAir("streamer", place);
        AppUser me = NearbyUsers.signUp("viewer", place);
        LiveBroadcastFragment tab = LiveStreams.openTab();

        LiveStreams.row(tab, stream).favouriteButton.performClick();
        // Waits for exactly one Favorite from the viewer to the streamer; a second saved row would
        // keep the count at 2, and the wait would not end.
        Backend.await(() -> LiveStreams.find(Favorite.getQuery().whereEqualTo("from_author", me)
                .whereEqualTo("to_author", stream.getAuthor())).size() == 1);
        // row waits until the selected tab's list holds the stream, so this call alone checks that
        // the tab lists it.
        tab.tabLayout.getTabAt(1).select();
        LiveStreams.row(tab, stream);
        tab.tabLayout.getTabAt(2).select();
        assertEquals(stream.getAuthor().getDisplayName(), LiveStreams.row(tab, stream).userName.getText().toString());
    }

    /** Nothing followed: the following tab shows its empty state. */
    @Test
    public void followingTabWithNoStreamsShowsItsEmptyState() throws Exception {
        NearbyUsers.signUp("viewer", NearbyUsers.newPlace());
        LiveBroadcastFragment tab = LiveStreams.openTab();
        tab.tabLayout.getTabAt(2).select();
        // The following list is empty for a user who follows nobody, so the title changes to the
        // no-favorites text.
        Backend.await(() -> tab.getString(R.string.you_dont_have_any_favorites).equals(tab.titleText.getText().toString()));
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertTrue(tab.streamings.isEmpty());
    }

    /**
     * In the following tab a followed stream that goes off air leaves the list; after it is back
     * on air, a reload without a connection shows the message over the list.
     */
    @Test
    public void followingTabDropsAStreamOffAirAndShowsAFailedReload() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        stream = LiveStreams.onAir("streamer", place);
        Favorite follows = new Favorite();
        follows.setFromUser(NearbyUsers.signUp("viewer", place));
        follows.setToUser(stream.getAuthor());
        follows.save();
        LiveBroadcastFragment tab = LiveStreams.openTab();
        tab.tabLayout.getTabAt(2).select();
        LiveStreams.row(tab, stream);
        // Waits 1.5 s of wall-clock time before changing the stream on the server. The waits that
        // follow depend on the tab reacting to that change by itself, since the test never reloads
        // it.
        long subscribed = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > subscribed);

        LiveStreams.end(stream);
        // Both the list and the empty view must change, and the recycler must hold no child rows
        // at all.
        Backend.await(() -> tab.streamings.isEmpty() && tab.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, tab.recyclerView.getChildCount());

        // Putting the same stream back on air should bring its row back without any action from
        // the test.
        stream.put("streaming", true);
        stream.save();
        LiveStreams.row(tab, stream);
        // This change is saved while the client still reaches the real server; only after the save
        // is the client pointed at a failing address.
        stream.put("viewersCount", 1);
        stream.save();
        Context app = RuntimeEnvironment.getApplication();
        // Points the Parse client at port 9 on the loopback address, so the tab's next request
        // fails and it shows the no-connection title over the list.
        Parse.initialize(new Parse.Configuration.Builder(app)
                .applicationId(app.getString(R.string.parse_app_id)).server("http://127.0.0.1:9/parse/").build());
        Backend.await(() -> tab.getString(R.string.not_internet_connection).equals(tab.titleText.getText().toString()));
        assertEquals(View.VISIBLE, tab.emptyLayout.getVisibility());
        // Restores the configured server so that later saves, including the one in tearDown, reach
        // the backend again.
        Parse.initialize(new Parse.Configuration.Builder(app)
                .applicationId(app.getString(R.string.parse_app_id)).server(app.getString(R.string.parse_server_url)).build());
    }

    /** A stream that goes on air while the tab shows appears without a pull (LiveQuery). */
    @Test
    public void aNewStreamAppearsByItself() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        AppUser streamer = NearbyUsers.signUp("streamer", place);
        // Gives the streamer the same counter value that LiveStreams.onAir sets, but no stream
        // yet.
        streamer.put("live_stream_counter", 1);
        streamer.save();
        NearbyUsers.signUp("viewer", place);
        LiveBroadcastFragment tab = LiveStreams.openTab();
        // Waits for the first load to finish, so the stream saved below can only arrive through
        // the tab's own updates.
        Backend.await(() -> tab.loadingView.getVisibility() == View.GONE);
        long subscribed = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > subscribed);

        stream = new LiveStream();
        stream.put("author", streamer);
        stream.put("streaming", true);
        stream.save();
        LiveStreams.row(tab, stream);
    }

    /** The filter sheet saves the gender shown and the tab reloads with it: a female streamer is gone. */
    @Test
    public void filterSheetSavesTheGenderAndReloadsTheTab() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        stream = LiveStreams.onAir("streamer", place);
        AppUser me = NearbyUsers.signUp("viewer", place);
        LiveBroadcastFragment tab = LiveStreams.openTab();
        HomeActivity home = (HomeActivity) tab.getActivity();
        LiveStreams.row(tab, stream);

        // The right toolbar icon of HomeActivity opens the fragment's filterDialog; choosing male
        // and confirming saves prefGender on the server.
        home.rightIcon.performClick();
        tab.filterDialog.findViewById(R.id.radio_male).performClick();
        tab.filterDialog.findViewById(R.id.filter_confirm).performClick();
        Backend.await(() -> "male".equals(LiveStreams.onServer(AppUser.getUserQuery(), me.getObjectId()).getPrefGender()));
        // Confirming replaces the tab with a new fragment instance, which is why the test reads
        // the current fragment again and checks that it differs.
        LiveBroadcastFragment reloaded = (LiveBroadcastFragment) home.getCurrentFragment();
        assertNotSame(tab, reloaded);
        Backend.await(() -> reloaded.loadingView.getVisibility() == View.GONE);
        // NearbyUsers.signUp gives every test user the gender female, so a male-only filter leaves
        // the streamer out and indexOf returns -1.
        assertEquals(-1, LiveStreams.indexOf(reloaded, stream));
    }

    /** Going live saves a stream on air; a viewer's count and comment reach the streamer; ending takes it off. */
    @Test
    public void goingLiveShowsViewersAndMessagesAndEndingTakesTheStreamOff() throws Exception {
        ParseGeoPoint place = NearbyUsers.newPlace();
        AppUser viewer = NearbyUsers.signUp("viewer", place);
        // The streamer signs up last because signUp leaves the newest user signed in; the go-live
        // click therefore runs as the streamer.
        AppUser me = NearbyUsers.signUp("streamer", place);
        grantLivePermissions();
        LiveStreams.openTab().getView().findViewById(R.id.streamingList_goLiveButton).performClick();
        Intent opened = nextStarted();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so it begins saving the
        // stream as a real launch would.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, opened).setup();
        LiveActivity live = controller.get();
        // Both parts must hold: the stream has an object id, which means it was saved, and the
        // streamer's live_stream_counter on the server is 1.
        Backend.await(() -> live.liveStream.getObjectId() != null
                && LiveStreams.onServer(AppUser.getUserQuery(), me.getObjectId()).getInt("live_stream_counter") == 1);
        stream = live.liveStream;
        assertTrue(LiveStreams.onServer(LiveStream.getStreamQuery(), stream.getObjectId()).getBoolean("streaming"));
        // Right after going live, the video grid's order holds a single entry.
        assertEquals(1, live.videoGrid.order.size());
        long settle = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > settle);

        // Switches to the viewer and opens a new tab. Tapping the stream's photo queues
        // LiveStreamingActivity, which nextStarted hands to Robolectric.
        NearbyUsers.logIn(viewer);
        LiveStreams.row(LiveStreams.openTab(), stream).userPhoto.performClick();
        LiveStreamingActivity watch = Robolectric.buildActivity(LiveStreamingActivity.class, nextStarted()).setup().get();
        watch.commentInput.setText("hello");
        watch.findViewById(R.id.live_send).performClick();
        // One comment and one viewer must both reach the streamer's screen before the message text
        // is checked.
        Backend.await(() -> live.messages.size() == 1
                && live.getString(R.string.live_viewers, 1).equals(live.viewersText.getText().toString()));
        assertEquals("hello", live.messages.get(0).getString("message"));

        live.findViewById(R.id.live_end).performClick();
        assertTrue(live.isFinishing());
        // Finishing alone does not run the rest of the lifecycle, so the controller pauses, stops
        // and destroys the activity. The test then waits for the server to show streaming false
        // and for the viewer's screen to finish.
        controller.pause().stop().destroy();
        Backend.await(() -> !LiveStreams.onServer(LiveStream.getStreamQuery(), stream.getObjectId()).getBoolean("streaming"));
        Backend.await(watch::isFinishing);
    }

    /** Going live: a user who follows the streamer gets a DATOO_LIVE push from the streamer. */
    @Test
    public void goingLivePushesTheStreamersFollowers() throws Exception {
        AppUser me = NearbyUsers.signUp("streamer", NearbyUsers.newPlace());
        // The follower has no geopoint. signUp leaves the follower signed in, so the Favorite
        // below is saved as the follower, and only afterwards does the test sign in as the
        // streamer.
        AppUser follower = NearbyUsers.signUp("follower", null);
        Favorite follows = new Favorite();
        follows.setFromUser(follower);
        follows.setToUser(me);
        follows.save();
        NearbyUsers.logIn(me);
        grantLivePermissions();
        LiveStreams.openTab().getView().findViewById(R.id.streamingList_goLiveButton).performClick();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, nextStarted()).setup().get();
        Backend.await(() -> live.liveStream.getObjectId() != null);
        stream = live.liveStream;

        // The push reaches the phone where the follower is signed in.
        NearbyUsers.logIn(follower);
        // Intents that are not Parse push receipts map to an empty string and never match. A push
        // counts only when its JSON data contains both the DATOO_LIVE type and the streamer's
        // object id as senderId.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(i -> "com.parse.push.intent.RECEIVE".equals(i.getAction()) ? i.getStringExtra("com.parse.Data") : "")
                .anyMatch(data -> data.contains("\"type\":\"DATOO_LIVE\"") && data.contains("\"senderId\":\"" + me.getObjectId() + "\"")));
    }

    /** Camera, microphone or storage refused: a message, and no live screen. */
    @Test
    public void goLiveWithPermissionsDeniedShowsAMessage() throws Exception {
        // No permissions are granted here, so the go-live click asks for them rather than opening
        // LiveActivity.
        NearbyUsers.signUp("streamer", NearbyUsers.newPlace());
        LiveBroadcastFragment tab = LiveStreams.openTab();
        HomeActivity home = (HomeActivity) tab.getActivity();
        tab.getView().findViewById(R.id.streamingList_goLiveButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Takes any intent already queued off the list, so the assertNull at the end covers only
        // activities started after the denial.
        nextStarted();
        // Builds one denial for each requested permission, in the order they were requested, and
        // passes them to the activity's result handler as the system would.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals(home.getString(R.string.msg_permission_required),
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After the denial, no screen was started.
        assertNull(nextStarted());
    }

    /** The wallet shows the user's credits and opens the payments screen to buy more. */
    @Test
    public void walletShowsCreditsAndOpensPayments() throws Exception {
        AppUser me = NearbyUsers.signUp("viewer", NearbyUsers.newPlace());
        // The credit is saved before the tab opens, so the wallet shows 150 on its first load.
        me.put("credit", 150);
        me.save();
        ((HomeActivity) LiveStreams.openTab().getActivity()).leftIcon.performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, nextStarted()).setup().get();
        Backend.await(() -> wallet.getString(R.string.live_your_credits, 150).equals(wallet.creditsText.getText().toString()));
        wallet.findViewById(R.id.wallet_refill).performClick();
        assertEquals(PaymentsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening payments leaves the wallet running rather than finishing it.
        assertFalse(wallet.isFinishing());
    }
}
