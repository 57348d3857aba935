/*
 * Tests the connections tab of the home screen against the backend. The @Before step signs up four
 * users with one photo each and ends signed in as me, so each connection ChatUsers.connection
 * saves is saved by me. Tests save connections as needed, open the home screen and click its
 * connections tab through openTab. They then poll the fragment's lists, counters and views, or
 * click rows and read the started intent from the home activity.
 */
package com.app.ui.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.message.AppUser;
import app.message.Connection;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;
import bnb.App_kor_cherish_bnb.home.profile.UserProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsFragmentTest {

    /**
     * Shared by the seeding helpers and the tests; home is set by openTab and read when a test
     * pauses it or reads started intents.
     */
    AppUser chatter, fan, visitor, me;
    ActivityController<HomeActivity> home;

    @Before
    public void users() throws ParseException {
        chatter = ChatUsers.signUp("chatter");
        fan = ChatUsers.signUp("fan");
        visitor = ChatUsers.signUp("visitor");
        // me signs up last, so it is the signed-in user when the tab opens.
        me = ChatUsers.signUp("me");
    }

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** The home screen, then its connections tab. */
    ConnectionsFragment openTab() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        home.get().connectionsTab.performClick();
        return (ConnectionsFragment) home.get().getCurrentFragment();
    }

    /** An unread chat from chatter, a favorite from fan and a visit from visitor. */
    void seedAll() throws ParseException {
        Connection chat = ChatUsers.connection(chatter, me, "MESSAGE");
        chat.setMessageType("CHAT");
        // The second save stores the message type and the count change made after the first save
        // inside connection().
        chat.incrementCount();
        chat.save();
        ChatUsers.connection(fan, me, "FAVORITE");
        ChatUsers.connection(visitor, me, "VISITOR");
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out the list at 1000 by 2000 creates its view holders; without
        // this, findViewHolderForAdapterPosition returns null and the row lookup fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsAllConnectionsWithTheirCounters() throws ParseException {
        seedAll();
        ConnectionsFragment tab = openTab();
        Backend.await(() -> tab.connectionItems.size() == 3 && "1".equals(tab.chatsCounterText.getText().toString()));
        assertEquals("1", tab.favoritesCounterText.getText().toString());
        assertEquals("2", tab.counterText.getText().toString());
        assertEquals(View.VISIBLE, tab.connectionsRecycler.getVisibility());
        // The visit, saved last by seedAll, is expected in the first row.
        assertEquals(tab.getString(R.string.connection_visited_you),
                ((TextView) row(tab.connectionsRecycler, 0).findViewById(R.id.connection_text)).getText().toString());
    }

    @Test
    public void filtersByKindAndClearsTheFilter() throws ParseException {
        seedAll();
        ConnectionsFragment tab = openTab();
        Backend.await(() -> tab.connectionItems.size() == 3);
        ((View) tab.connectionTypeText.getParent()).performClick();
        assertEquals(View.VISIBLE, tab.chatsLayout.getVisibility());

        tab.chatsLayout.performClick();
        Backend.await(() -> tab.connectionItems.size() == 1 && "MESSAGE".equals(tab.connectionItems.get(0).getType()));
        assertEquals(tab.getString(R.string.connection_chats), tab.connectionTypeText.getText().toString());

        tab.visitsLayout.performClick();
        Backend.await(() -> tab.connectionItems.size() == 1 && "VISITOR".equals(tab.connectionItems.get(0).getType()));

        tab.favoritesLayout.performClick();
        Backend.await(() -> tab.connectionItems.size() == 1 && "FAVORITE".equals(tab.connectionItems.get(0).getType()));

        // clearFavorites removes the filter: the list returns to all three connections and the
        // label to all connections.
        tab.clearFavorites.performClick();
        Backend.await(() -> tab.connectionItems.size() == 3);
        assertEquals(tab.getString(R.string.connection_all_connections), tab.connectionTypeText.getText().toString());
    }

    @Test
    public void showsAConnectionMadeWhileItIsOpenUntilPaused() throws ParseException {
        ConnectionsFragment tab = openTab();
        // Waiting for the live subscription and the empty state first means the connection saved
        // next reaches the tab through the subscription, not through the first load.
        Backend.await(() -> tab.liveSubscription != null && tab.emptyView.getVisibility() == View.VISIBLE);

        ChatUsers.connection(fan, me, "FAVORITE");
        // The photo check also waits until the sender's user data, with its one photo, has arrived
        // along with the connection.
        Backend.await(() -> tab.connectionItems.size() == 1
                && tab.connectionItems.get(0).getFromUser().getPhotos().size() == 1);

        home.pause();
        // Pausing the home screen drops the subscription and sets the field back to null.
        Backend.await(() -> tab.liveSubscription == null);
    }

    /** A match, saved as the encounters tab saves it: a MATCHED message connection from me to chatter. */
    @Test
    public void aChatRowAndAMatchOpenTheChat() throws ParseException {
        // The match goes from me to chatter, yet chatter must appear in both the list and the
        // spotlight row.
        Connection match = ChatUsers.connection(me, chatter, "MESSAGE");
        match.setMessageType("MATCHED");
        match.save();
        ConnectionsFragment tab = openTab();
        Backend.await(() -> tab.connectionItems.size() == 1 && tab.spotlightList.size() == 1);
        assertEquals(chatter.getFirstName(), ((TextView) row(tab.getView().findViewById(R.id.spotlight_rv), 0)
                .findViewById(R.id.spotlight_name)).getText().toString());

        row(tab.connectionsRecycler, 0).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // The chat is opened with the other user's id, chatter's, even though me is the
        // connection's fromUser.
        assertEquals(chatter.getObjectId(), started.getStringExtra(ChatActivity.EXTRA_USER_ID));

        row(tab.getView().findViewById(R.id.spotlight_rv), 0).performClick();
        started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(chatter.getObjectId(), started.getStringExtra(ChatActivity.EXTRA_USER_ID));
    }

    @Test
    public void aVisitorsRowOpensTheirProfileAndRecordsMyVisit() throws ParseException {
        ChatUsers.connection(visitor, me, "VISITOR");
        ConnectionsFragment tab = openTab();
        Backend.await(() -> tab.connectionItems.size() == 1);

        row(tab.connectionsRecycler, 0).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), started.getComponent().getClassName());
        // Opening a visitor's profile also saves a VISITOR connection from me to that visitor; the
        // query polls the server until exactly one exists.
        Backend.await(() -> {
            try {
                return Connection.query().whereEqualTo("fromUser", me).whereEqualTo("toUser", visitor)
                        .whereEqualTo("type", "VISITOR").find().size() == 1;
            } catch (ParseException e) {
                // The lambda cannot throw the checked ParseException, so it is wrapped to fail the
                // test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void noConnectionsShowTheEmptyState() {
        ConnectionsFragment tab = openTab();
        Backend.await(() -> tab.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(tab.connectionItems.isEmpty());
        assertEquals(View.GONE, tab.connectionsRecycler.getVisibility());
    }

    @Test
    public void connectionsOfABlockedUserAreLeftOut() throws ParseException {
        seedAll();
        // The block on visitor is saved on me before the tab opens, so only the chat and the
        // favorite remain.
        me.put("blockedUsers", Collections.singletonList(visitor));
        me.save();
        ConnectionsFragment tab = openTab();
        Backend.await(() -> tab.connectionItems.size() == 2);
        for (Connection each : tab.connectionItems) {
            assertTrue(!"VISITOR".equals(each.getType()));
        }
    }
}
