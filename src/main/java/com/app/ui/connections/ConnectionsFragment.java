/*
 * Shows the user's connections (message threads, favorites and received visits with other users)
 * as a filterable list backed by Parse queries, with a horizontal strip of matched conversations
 * above it. onCreateView wires a collapsible filter panel whose rows each call one load method.
 * Each load method sets the four show*Mode flags, builds an OR of Parse queries that leaves out
 * users listed in connectedIds, and hands the result to a matching handle*Result method that
 * refills the shared connectionItems list or shows an empty state. onResume refreshes the strip
 * and the counters, subscribes a live query whose events reload the active mode, and onPause drops
 * that subscription.
 */
package com.app.ui.connections;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.encounters.LikedYouActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;
import bnb.App_kor_cherish_bnb.home.popularity.PopularityActivity;
import bnb.App_kor_cherish_bnb.modules.expansionpanel.ExpansionLayout;

import app.nativead.AdPlacementAdapter;
import com.app.adapters.lists.ConnectionsAdapter;
import com.app.adapters.lists.SpotlightAdapter;
import app.ads.AdsInitializer;
import app.message.AppUser;
import app.message.Connection;
import app.core.helpers.PreferencesHelper;
import app.core.ui.ads.config.AdConfig;
import app.callbacks.DialogUtils;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import d.b.c.a.AppResources;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView casts the host activity to HomeActivity, so this fragment must be hosted by that
 * activity.
 */
public class ConnectionsFragment extends Fragment {

    /**
     * Set in onCreateView from the logged-in Parse user; every query below filters on it.
     */
    public AppUser currentUser;
    public LinearLayout onlineLayout, chatsLayout, likesLayout, favoritesLayout, emptyLayout, emptyView,
            visitsLayout;

    public TextView chatsCounterText, favoritesCounterText;
    public ImageView clearChats, clearOnline, clearVisits, clearFavorites, clearHeader, headerIcon;
    public LinearLayout loadingView;
    public TextView titleText, briefText;
    public ImageView iconImage, headerIndicator;


    public RecyclerView connectionsRecycler;
    /**
     * One list shared by every filter mode: each result handler replaces its contents, and
     * connectionAdapter draws it whether or not it is wrapped by lockedAdapter.
     */
    public ArrayList<Connection> connectionItems;
    public ConnectionsAdapter connectionAdapter;
    public SpotlightAdapter spotlightAdapter;
    /**
     * Filled only by handleSpotlightResult with the matched threads found in onResume.
     */
    public ArrayList<Connection> spotlightList;
    public PreferencesHelper counterPrefs;
    /**
     * Seeded from shared preferences in onCreate and replaced by the count callbacks; the header
     * total is their sum.
     */
    public int messageCount, favoriteCount;

    /**
     * Holds the most recent list query; every load method overwrites it before starting its find.
     */
    public ParseQuery<Connection> chatQuery;
    /**
     * Kept in a field so that onPause can unsubscribe with the same query object that onResume
     * subscribed.
     */
    public ParseQuery<Connection> messageQuery;
    public SubscriptionHandling<Connection> liveSubscription;
    public ParseLiveQueryClient liveQueryClient;

    public TextView counterText, connectionTypeText;
    /**
     * Label restored in the header when the filter panel collapses; if it is empty, the default
     * all-connections text is used instead.
     */
    public String headerLabel = "";

    public ExpansionLayout expansionLayout;
    public AdConfig adsConfig = new AdConfig();
    /**
     * Wraps connectionAdapter so that native ads are mixed into the list at
     * adsConfig.nativeAdInterval; only users who are not premium see it.
     */
    public AdPlacementAdapter lockedAdapter;
    /**
     * Object ids of the user's connected users. Every list query and the live query exclude
     * entries whose fromUserId or toUserId is in this list. onResume rebuilds it.
     */
    public List<String> connectedIds = new ArrayList<>();
    public View lineView;
    /**
     * After any load method runs, exactly one of these flags is true. onResume and the live-query
     * handlers read them to decide which list to reload.
     */
    public boolean showAllMode = true, showChatsMode = false, showVisitsMode = false, showFavoritesMode = false;
    /**
     * Passed to updateHeaderIcons when the panel collapses: filterOnline shows the header icon in
     * place of the counter, and filterActive shows the header clear button in place of the
     * indicator.
     */
    public boolean filterOnline = false, filterActive = false;

    public ConnectionsFragment() {
        // Required empty public constructor


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapters are built here, before any view exists, so that onCreateView can attach
        // them to the recyclers.
        super.onCreate(savedInstanceState);




        spotlightList = new ArrayList<>();
        spotlightAdapter = new SpotlightAdapter(this.getActivity(), spotlightList);



        connectionItems = new ArrayList<>();
        connectionAdapter = new ConnectionsAdapter(this.getActivity(), connectionItems);

        // insert ads
        AdsInitializer.initialize();
        // The builder wraps connectionAdapter, so ads are interleaved with the same connection
        // items rather than drawn from a separate list.
        AdPlacementAdapter.Builder builder = AdPlacementAdapter.Builder.create(
                "YOUR_PLACEMENT_ID", connectionAdapter);
        // The ad spacing comes from the default AdConfig created with this fragment.
        int repeating = adsConfig.nativeAdInterval;

        builder.params.adInterval = repeating;
        lockedAdapter = builder.build();

        counterPrefs = new PreferencesHelper(getActivity());
        // Assigning counterPrefs.preferences points the helper at the "application_preferences"
        // file in private mode (0) before reading; a missing key yields 0.
        messageCount = (counterPrefs.preferences = counterPrefs.context.getSharedPreferences("application_preferences", 0))
                .getInt("COUNTER_MESSAGES", 0);
        favoriteCount = (counterPrefs.preferences = counterPrefs.context.getSharedPreferences("application_preferences", 0))
                .getInt("COUNTER_FAVORITES", 0);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no items of its own; setHasOptionsMenu(true) in onCreateView makes the framework
        // call it.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shared by all five clear buttons, which it tells apart by identity. It drops both filter
     * flags, resets the header label, and reloads every connection with the loading view.
     */
    public View.OnClickListener filterClickListener = view -> {
        ImageView clearButton = (ImageView) view;

        // Restores the per-row counters and the summed header total, because the chats and
        // favorites filters overwrite the header with a single count.
        updateCounters(messageCount, favoriteCount);

        filterOnline = false;
        filterActive = false;

        // reset text
        connectionTypeText.setText(R.string.connection_all_connections);
        // Saved so that the collapsed branch of the panel listener shows the all-connections label
        // again.
        headerLabel = connectionTypeText.getText().toString();

        // The header clear button hides every row clear button and puts the header back to counter
        // plus indicator. A row clear button hides only itself and collapses the panel, and the
        // panel listener then sets the header icons from the flags that were just cleared.
        if (clearButton == clearHeader) {

            clearChats.setVisibility(View.GONE);
            clearOnline.setVisibility(View.GONE);
            clearVisits.setVisibility(View.GONE);
            clearFavorites.setVisibility(View.GONE);

            clearHeader.setVisibility(View.GONE);
            headerIcon.setVisibility(View.GONE);
            counterText.setVisibility(View.VISIBLE);
            headerIndicator.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            clearHeader.setVisibility(View.GONE);
            expansionLayout.collapse(true);
        }

        // true shows the loading view, and the result handler will then show an empty state on
        // failure or on no results.
        loadAllConnections(true);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_connections, container, false);

        // Expects a logged-in user of type AppUser, because the result is used right away.
        currentUser = (AppUser) ParseUser.getCurrentUser();
        // Duplicates are skipped, so each connected user appears once; the loads started below
        // exclude these ids.
        if (currentUser.getConnectedUsers() != null && currentUser.getConnectedUsers().size() > 0) {
            for (AppUser user : currentUser.getConnectedUsers()) {
                if (!connectedIds.contains(user.getObjectId())) {
                    connectedIds.add(user.getObjectId());
                }
            }
        }

        RecyclerView spotlightRecycler = (RecyclerView) rootView.findViewById(R.id.spotlight_rv);
        connectionsRecycler = (RecyclerView) rootView.findViewById(R.id.connections_rv);
        expansionLayout = rootView.findViewById(R.id.expansionLayout);
        chatsLayout = (LinearLayout) rootView.findViewById(R.id.chats_layout);
        onlineLayout = (LinearLayout) rootView.findViewById(R.id.online_layout);
        visitsLayout = (LinearLayout) rootView.findViewById(R.id.vitits_layout);
        likesLayout = (LinearLayout) rootView.findViewById(R.id.likes_layout);
        favoritesLayout = (LinearLayout) rootView.findViewById(R.id.favorites_layout);
        headerIcon = (ImageView) rootView.findViewById(R.id.icon_header);
        counterText = (TextView) rootView.findViewById(R.id.counter_txt);
        connectionTypeText = (TextView) rootView.findViewById(R.id.connection_type);
        headerIndicator = (ImageView) rootView.findViewById(R.id.headerIndicator);
        clearHeader = (ImageView) rootView.findViewById(R.id.clear_header);

        chatsCounterText = (TextView) rootView.findViewById(R.id.chats_counter_txt);
        favoritesCounterText = (TextView) rootView.findViewById(R.id.favorites_counter_txt);

        clearChats = (ImageView) rootView.findViewById(R.id.clear_chats);
        clearOnline = (ImageView) rootView.findViewById(R.id.clear_online);
        clearVisits = (ImageView) rootView.findViewById(R.id.clear_visits);
        clearFavorites = (ImageView) rootView.findViewById(R.id.clear_favorites);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        loadingView = (LinearLayout) rootView.findViewById(R.id.loading);
        iconImage = (ImageView) rootView.findViewById(R.id.image);
        titleText = (TextView) rootView.findViewById(R.id.title);
        briefText = (TextView) rootView.findViewById(R.id.brief);
        lineView = rootView.findViewById(R.id.line_view);

        // One listener for every clear button; see filterClickListener for how it tells the header
        // button from the row buttons.
        clearChats.setOnClickListener(filterClickListener);
        clearOnline.setOnClickListener(filterClickListener);
        clearVisits.setOnClickListener(filterClickListener);
        clearFavorites.setOnClickListener(filterClickListener);
        clearHeader.setOnClickListener(filterClickListener);

        onlineLayout.setVisibility(View.GONE);



        // The badge count is taken from the current user; the guard skips it when the fragment is
        // not attached to an activity.
        if(getActivity()!=null) {
            ((HomeActivity) getActivity()).updateBadge(DialogUtils.getNotificationCount(currentUser), 0, "CONNECTIONS");
        }
        setHasOptionsMenu(true);



        // The spotlight strip scrolls sideways, while the main list below uses a separate vertical
        // manager.
        LinearLayoutManager horizontalLinearLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        spotlightRecycler.setAdapter(spotlightAdapter);
        spotlightRecycler.setItemViewCacheSize(12);
        spotlightRecycler.setHasFixedSize(true);
        spotlightRecycler.setNestedScrollingEnabled(true);
        spotlightRecycler.setBackgroundResource(R.color.white);
        // This colour call replaces the resource background set just above; both give white.
        spotlightRecycler.setBackgroundColor(Color.parseColor("#ffffffff"));


        spotlightRecycler.setLayoutManager(horizontalLinearLayoutManager);

        LinearLayoutManager verticalLinearLayoutManager = new LinearLayoutManager(getActivity());
        verticalLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // Users who are not premium get the ad-wrapping adapter. Both paths show connectionItems,
        // and the handlers notify only connectionAdapter.
        if (!currentUser.isPremium()) {
            connectionsRecycler.setAdapter(lockedAdapter);
        } else {
            connectionsRecycler.setAdapter(connectionAdapter);
        }
        connectionsRecycler.setItemViewCacheSize(12);
        connectionsRecycler.setHasFixedSize(true);
        connectionsRecycler.setNestedScrollingEnabled(true);
        connectionsRecycler.setBackgroundResource(R.color.white);
        connectionsRecycler.setBackgroundColor(Color.parseColor("#ffffffff"));

        connectionsRecycler.setLayoutManager(verticalLinearLayoutManager);



        // Clears the stored counters when the screen opens. The fields read in onCreate still hold
        // the earlier values, so updateCounters below shows them until the fresh counts from
        // onResume arrive.
        counterPrefs.putInt("COUNTER_MESSAGES", 0);
        counterPrefs.putInt("COUNTER_FAVORITES", 0);

        // First load of the default mode, shown with the loading view.
        loadAllConnections(true);


        updateCounters(messageCount, favoriteCount);


        // Expanded: the header shows the default label with only the indicator. Collapsed: it
        // restores headerLabel and sets the icons from the flags. Example: after the favorites
        // row, the label reads favorites and updateHeaderIcons(false, true) shows the counter and
        // the clear button.
        ExpansionLayout.Listener expansionListener = (layout, expanded) -> {
            if (expanded) {
                // reset text
                connectionTypeText.setText(R.string.connection_all_connections);

                headerIcon.setVisibility(View.GONE);
                counterText.setVisibility(View.GONE);
                clearHeader.setVisibility(View.GONE);
                headerIndicator.setVisibility(View.VISIBLE);
            } else {
                if (headerLabel.isEmpty()) {
                    connectionTypeText.setText(R.string.connection_all_connections);
                } else {
                    connectionTypeText.setText(headerLabel);
                }
                updateHeaderIcons(filterOnline, filterActive);
            }
        };
        if (!expansionLayout.listeners.contains(expansionListener)) {
            expansionLayout.listeners.add(expansionListener);
        }
        // The header row opens and closes the panel of filters.
        ((View) connectionTypeText.getParent()).setOnClickListener(view -> expansionLayout.toggle(true));

        // Chats filter: filterActive makes the header show its clear button after the collapse,
        // and the header total is narrowed to the message count. For example, with 3 messages and
        // 2 favorites it reads 3 instead of 5.
        chatsLayout.setOnClickListener(view -> {

            filterOnline = false;
            filterActive = true;
            expansionLayout.collapse(true);
            connectionTypeText.setText(R.string.connection_chats);
            headerLabel = connectionTypeText.getText().toString();
            clearChats.setVisibility(View.VISIBLE);
            clearOnline.setVisibility(View.GONE);
            clearVisits.setVisibility(View.GONE);
            clearFavorites.setVisibility(View.GONE);


            updateTotalCount(messageCount);
            loadChats(true);

        });

        // Online filter: filterOnline makes the collapsed header show this icon in place of the
        // counter, and the load always shows the loading view.
        onlineLayout.setOnClickListener(view -> {
            filterOnline = true;
            filterActive = true;
            headerIcon.setImageResource(R.drawable.ic_connections_filter_online);
            expansionLayout.collapse(true);
            connectionTypeText.setText(R.string.connection_online);
            headerLabel = connectionTypeText.getText().toString();
            clearChats.setVisibility(View.GONE);
            clearOnline.setVisibility(View.VISIBLE);
            clearVisits.setVisibility(View.GONE);
            clearFavorites.setVisibility(View.GONE);

            loadOnlineChats();


        });

        // Visits filter: like the online row it shows an icon in place of the counter, so the
        // header total is left unchanged.
        visitsLayout.setOnClickListener(view -> {
            filterOnline = true;
            filterActive = true;
            headerIcon.setImageResource(R.drawable.ic_navigation_bar_visible);
            expansionLayout.collapse(true);

            connectionTypeText.setText(R.string.connection_visits);
            headerLabel = connectionTypeText.getText().toString();
            clearChats.setVisibility(View.GONE);
            clearOnline.setVisibility(View.GONE);
            clearVisits.setVisibility(View.VISIBLE);
            clearFavorites.setVisibility(View.GONE);

            loadVisits(true);


        });


        // Changes no filter state. Premium users open LikedYouActivity; other users are sent to
        // PaymentsActivity with two key/value extras.
        likesLayout.setOnClickListener(view -> {
            expansionLayout.collapse(true);
            // check if premium
            if(currentUser.isPremium()) {
                DialogUtils.openActivity(getActivity(), LikedYouActivity.class);
            }else {
                DialogUtils.startActivityWithExtras(this.getActivity(), PaymentsActivity.class, "PAYMENT_TYPE",
                        "DATOO_PREMIUM", "PREMIUM_TYPE", "DATOO_PREMIUM_LIKED");

            }


        });

        // Favorites filter: like the chats row, but the header total shows only the favorite
        // count.
        favoritesLayout.setOnClickListener(view -> {
            filterOnline = false;
            filterActive = true;
            expansionLayout.collapse(true);
            connectionTypeText.setText(R.string.connection_favorites);
            headerLabel = connectionTypeText.getText().toString();
            clearChats.setVisibility(View.GONE);
            clearOnline.setVisibility(View.GONE);
            clearVisits.setVisibility(View.GONE);
            clearFavorites.setVisibility(View.VISIBLE);

            updateTotalCount(favoriteCount);
            loadFavorites(true);

        });


        return rootView;
    }


    @Override
    public void onPause() {
        // The live query subscription made in onResume is removed here. Each onResume subscribes
        // again, so this pairing keeps one set of event handlers at a time.
        super.onPause();

        liveQueryClient.unsubscribe(messageQuery, liveSubscription);
    }


    @Override
    public void onResume() {
        // Refreshes the spotlight strip, both counters and the live subscription, then reloads
        // whichever list mode was active.
        super.onResume();

        // Spotlight query: MESSAGE entries in either direction. Constraints added to the OR query
        // apply to both branches.
        ParseQuery<Connection> sentMessages = Connection.query();
        sentMessages.whereEqualTo("fromUser", currentUser);
        sentMessages.whereEqualTo("type", "MESSAGE");

        ParseQuery<Connection> receivedMessages = Connection.query();
        receivedMessages.whereEqualTo("toUser", currentUser);
        receivedMessages.whereEqualTo("type", "MESSAGE");


        List<ParseQuery<Connection>> queries = new ArrayList<ParseQuery<Connection>>();
        queries.add(receivedMessages);
        queries.add(sentMessages);

        ParseQuery<Connection> matchesQuery = ParseQuery.or(queries);

        // Only matched threads, newest first, with both users and the message included so the
        // strip can draw them without further fetches.
        matchesQuery.whereEqualTo("messageType", "MATCHED");
        matchesQuery.orderByDescending("updatedAt");
        matchesQuery.whereExists("fromUser");
        matchesQuery.whereExists("toUser");
        matchesQuery.include("fromUser");
        matchesQuery.include("toUser");
        matchesQuery.include("message");

        matchesQuery.findInBackground(this::handleSpotlightResult);


        // Unread count: received MESSAGE entries still marked as not read. onMessageCount handles
        // the result.
        ParseQuery<Connection> unreadQuery = Connection.query();
        unreadQuery.whereEqualTo("toUser", currentUser);
        unreadQuery.whereEqualTo("read", false);
        unreadQuery.whereEqualTo("type", "MESSAGE");
        unreadQuery.countInBackground(this::onMessageCount);


        // Counts every FAVORITE entry received by the user, read or not.
        ParseQuery<Connection> favoritesQuery = Connection.query();
        favoritesQuery.whereEqualTo("toUser", currentUser);
        favoritesQuery.whereEqualTo("type", "FAVORITE");
        favoritesQuery.countInBackground(this::onFavoriteCount);


        Log.d("AppCheck", "On resume called");

        // connect the live query client
        try {
            // The server address comes from a string resource. A malformed URI is only logged.
            liveQueryClient = ParseLiveQueryClient.Factory.getClient(new URI(getString(R.string.parse_live_query_url)));

            liveQueryClient.connectIfNeeded();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // live query for entries involving the current user
        ParseQuery<Connection> receivedQuery = Connection.query();
        receivedQuery.whereEqualTo("toUser", currentUser);
        receivedQuery.whereNotContainedIn("fromUserId", connectedIds);
        receivedQuery.whereNotContainedIn("toUserId", connectedIds);
        ParseQuery<Connection> sentQuery = Connection.query();
        sentQuery.whereEqualTo("fromUser", currentUser);
        sentQuery.whereNotContainedIn("fromUserId", connectedIds);
        sentQuery.whereNotContainedIn("toUserId", connectedIds);
        List<ParseQuery<Connection>> liveQueries = new ArrayList<ParseQuery<Connection>>();
        liveQueries.add(receivedQuery);
        liveQueries.add(sentQuery);

        messageQuery = ParseQuery.or(liveQueries);


        liveSubscription = liveQueryClient.subscribe(messageQuery);

        // Each CREATE event is posted to the recycler so that the list is changed on the main
        // thread. In all mode a silent reload starts and the new entry is shown at the top at
        // once; when the reload answers, its result replaces the list. The visits and favorites
        // modes ignore events.
        liveSubscription
                .handleEvent(SubscriptionHandling.Event.CREATE, (eventQuery, message) -> connectionsRecycler.post(() -> {
                    // New message has arrived, insert it as first item (on the main thread, as the
                    // event may come on another)
                    if (showAllMode) {
                        loadAllConnections(false);
                        connectionItems.add(0, message);
                        connectionAdapter.notifyItemInserted(0);
                    } else if (showChatsMode) {
                        connectionItems.add(0, message);
                        connectionAdapter.notifyItemInserted(0);
                        loadChats(false);
                    }
                }))
                .handleEvent(SubscriptionHandling.Event.UPDATE, (eventQuery, message) -> {
                    if (showAllMode) {
                        loadAllConnections(false);
                    } else if (showChatsMode) {
                        loadChats(false);
                    }
                })
                .handleUnsubscribe(eventQuery -> {
                    // Clears the field once the subscription has ended.
                    liveSubscription = null;
                });

        // Rebuilt from the current user because connections may have changed while the screen was
        // paused; the reload below and later loads use the new list.
        connectedIds.clear();
        if (currentUser.getConnectedUsers() != null && currentUser.getConnectedUsers().size() > 0) {
            for (AppUser user : currentUser.getConnectedUsers()) {
                if (!connectedIds.contains(user.getObjectId())) {
                    connectedIds.add(user.getObjectId());
                }
            }
        }

        // Reloads the active mode without the loading view, so current items stay visible until
        // the result arrives. The online mode sets showChatsMode, so it reloads as plain chats.
        if (showAllMode) {
            loadAllConnections(false);
        } else if (showChatsMode) {
            loadChats(false);
        } else if (showVisitsMode) {
            loadVisits(false);
        } else if (showFavoritesMode) {
            loadFavorites(false);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void handleSpotlightResult(List<Connection> messages, ParseException e) {
        // An empty or failed result leaves the old strip items in place and only hides the divider
        // line; at least one match refills the strip and shows the line.
        if (messages != null && messages.size() > 0) {
            spotlightList.clear();
            spotlightList.addAll(messages);
            spotlightAdapter.notifyDataSetChanged();

            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }


    // load chats
    public final void loadChats(boolean showLoading) {
        // Chats mode: MESSAGE entries the user sent or received, excluding connected users,
        // limited to messageType CHAT and ordered newest first.
        showAllMode = false;
        showChatsMode = true;
        showVisitsMode = false;
        showFavoritesMode = false;

        if (showLoading) {
            showLoading();
        }

        ParseQuery<Connection> sentMessages = Connection.query();
        sentMessages.whereEqualTo("fromUser", currentUser);
        sentMessages.whereEqualTo("type", "MESSAGE");
        sentMessages.whereNotContainedIn("fromUserId", connectedIds);
        sentMessages.whereNotContainedIn("toUserId", connectedIds);

        ParseQuery<Connection> receivedMessages = Connection.query();
        receivedMessages.whereEqualTo("toUser", currentUser);
        receivedMessages.whereEqualTo("type", "MESSAGE");
        receivedMessages.whereNotContainedIn("fromUserId", connectedIds);
        receivedMessages.whereNotContainedIn("toUserId", connectedIds);

        List<ParseQuery<Connection>> queries = new ArrayList<ParseQuery<Connection>>();
        queries.add(receivedMessages);
        queries.add(sentMessages);

        // Constraints added after the OR apply to both branches. The type constraint repeats what
        // both sub-queries already require.
        chatQuery = ParseQuery.or(queries);
        chatQuery.whereEqualTo("messageType", "CHAT");
        chatQuery.whereEqualTo("type", "MESSAGE");
        chatQuery.orderByDescending("updatedAt");


        chatQuery.include("fromUser");
        chatQuery.include("toUser");
        chatQuery.include("message");

        // showLoading is passed on so the handler can tell a visible load from a silent refresh.
        chatQuery.findInBackground((List<Connection> messages, ParseException e) -> {
            handleChatsResult(showLoading, messages, e);
        });
    }

    // load online chats
    public final void loadOnlineChats() {
        // Uses the chats flag, so later silent refreshes from onResume or live events run
        // loadChats and drop the online condition.
        showAllMode = false;
        showChatsMode = true;
        showVisitsMode = false;
        showFavoritesMode = false;

        showLoading();

        // Selects users whose updatedAt is at or after DialogUtils.getOnlineThreshold() and who
        // have photos. The message queries below then require the other party to be one of them.
        ParseQuery<AppUser> userQuery = AppUser.getUserQuery();

        userQuery.whereGreaterThanOrEqualTo("updatedAt", DialogUtils.getOnlineThreshold());

        userQuery.whereExists("photos");
        userQuery.whereNotEqualTo("photos", null);
        userQuery.whereNotContainedIn("fromUserId", connectedIds);
        userQuery.whereNotContainedIn("toUserId", connectedIds);




        ParseQuery<Connection> sentMessages = Connection.query();
        sentMessages.whereEqualTo("fromUser", currentUser);
        sentMessages.whereEqualTo("type", "MESSAGE");
        // For sent messages the recipient must match userQuery; for received ones the sender must.
        sentMessages.whereMatchesQuery("toUser", userQuery);
        sentMessages.whereNotContainedIn("fromUserId", connectedIds);
        sentMessages.whereNotContainedIn("toUserId", connectedIds);

        ParseQuery<Connection> receivedMessages = Connection.query();
        receivedMessages.whereEqualTo("toUser", currentUser);
        receivedMessages.whereEqualTo("type", "MESSAGE");
        receivedMessages.whereMatchesQuery("fromUser", userQuery);
        receivedMessages.whereNotContainedIn("fromUserId", connectedIds);
        receivedMessages.whereNotContainedIn("toUserId", connectedIds);

        List<ParseQuery<Connection>> queries = new ArrayList<ParseQuery<Connection>>();
        queries.add(receivedMessages);
        queries.add(sentMessages);


        chatQuery = ParseQuery.or(queries);
        chatQuery.whereEqualTo("messageType", "CHAT");
        chatQuery.whereEqualTo("type", "MESSAGE");
        chatQuery.orderByDescending("updatedAt");

        chatQuery.include("fromUser");
        chatQuery.include("toUser");
        chatQuery.include("message");

        // Always shows the loading view first, so its handler takes no showLoading argument.
        chatQuery.findInBackground((List<Connection> messages, ParseException e) -> {
            handleOnlineChatsResult(messages, e);
        });
    }


    // load all connections
    public final void loadAllConnections(boolean showLoading) {
        // All mode: OR of five queries: messages in both directions, favorites in both directions,
        // and visits received. Visits the user made are not included.
        showAllMode = true;
        showChatsMode = false;
        showVisitsMode = false;
        showFavoritesMode = false;

        if (showLoading) {
            showLoading();
        }

        ParseQuery<Connection> sentMessages = Connection.query();
        sentMessages.whereEqualTo("fromUser", currentUser);
        sentMessages.whereEqualTo("type", "MESSAGE");
        sentMessages.whereNotContainedIn("fromUserId", connectedIds);
        sentMessages.whereNotContainedIn("toUserId", connectedIds);


        ParseQuery<Connection> receivedMessages = Connection.query();
        receivedMessages.whereEqualTo("toUser", currentUser);
        receivedMessages.whereEqualTo("type", "MESSAGE");
        receivedMessages.whereNotContainedIn("fromUserId", connectedIds);
        receivedMessages.whereNotContainedIn("toUserId", connectedIds);

        ParseQuery<Connection> sentFavorites = Connection.query();
        sentFavorites.whereEqualTo("fromUser", currentUser);
        sentFavorites.whereEqualTo("type", "FAVORITE");
        sentFavorites.whereNotContainedIn("fromUserId", connectedIds);
        sentFavorites.whereNotContainedIn("toUserId", connectedIds);

        ParseQuery<Connection> receivedFavorites = Connection.query();
        receivedFavorites.whereEqualTo("toUser", currentUser);
        receivedFavorites.whereEqualTo("type", "FAVORITE");
        receivedFavorites.whereNotContainedIn("fromUserId", connectedIds);
        receivedFavorites.whereNotContainedIn("toUserId", connectedIds);

        ParseQuery<Connection> receivedVisits = Connection.query();
        receivedVisits.whereEqualTo("toUser", currentUser);
        receivedVisits.whereEqualTo("type", "VISITOR");
        receivedVisits.whereNotContainedIn("fromUserId", connectedIds);
        receivedVisits.whereNotContainedIn("toUserId", connectedIds);

        List<ParseQuery<Connection>> queries = new ArrayList<ParseQuery<Connection>>();
        queries.add(receivedMessages);
        queries.add(sentMessages);
        queries.add(sentFavorites);
        queries.add(receivedFavorites);
        queries.add(receivedVisits);

        // No messageType constraint here, so matched and chat messages both appear, newest
        // updatedAt first. The call pointer is included as well.
        chatQuery = ParseQuery.or(queries);
        chatQuery.orderByDescending("updatedAt");
        chatQuery.include("fromUser");
        chatQuery.include("toUser");
        chatQuery.include("message");
        chatQuery.include("call");

        chatQuery.findInBackground((List<Connection> messages, ParseException e) -> {
            handleAllConnectionsResult(showLoading, messages, e);
        });
    }



    // load favorites
    public final void loadFavorites(boolean showLoading) {
        // Favorites mode: favorites the user gave or received, excluding connected users, ordered
        // by creation time rather than by last update.
        showAllMode = false;
        showChatsMode = false;
        showVisitsMode = false;
        showFavoritesMode = true;

        if (showLoading) {
            showLoading();
        }

        ParseQuery<Connection> sentFavorites = Connection.query();
        sentFavorites.whereEqualTo("fromUser", currentUser);
        sentFavorites.whereEqualTo("type", "FAVORITE");
        sentFavorites.whereNotContainedIn("fromUserId", connectedIds);
        sentFavorites.whereNotContainedIn("toUserId", connectedIds);

        ParseQuery<Connection> receivedFavorites = Connection.query();
        receivedFavorites.whereEqualTo("toUser", currentUser);
        receivedFavorites.whereEqualTo("type", "FAVORITE");
        receivedFavorites.whereNotContainedIn("fromUserId", connectedIds);
        receivedFavorites.whereNotContainedIn("toUserId", connectedIds);

        List<ParseQuery<Connection>> queries = new ArrayList<ParseQuery<Connection>>();
        queries.add(sentFavorites);
        queries.add(receivedFavorites);

        ParseQuery<Connection> favoritesQuery = ParseQuery.or(queries);
        // The type constraint repeats what both sub-queries already require.
        favoritesQuery.whereEqualTo("type", "FAVORITE");
        favoritesQuery.include("toUser");
        favoritesQuery.include("fromUser");

        favoritesQuery.orderByDescending("createdAt");


        favoritesQuery.findInBackground((List<Connection> messages, ParseException e) -> {
            handleFavoritesResult(showLoading, messages, e);
        });
    }


    // load visits
    public final void loadVisits(boolean showLoading) {
        // Visits mode: only visits received by the user, newest first by creation time.
        showAllMode = false;
        showChatsMode = false;
        showVisitsMode = true;
        showFavoritesMode = false;

        if (showLoading) {
            showLoading();
        }

        ParseQuery<Connection> query = Connection.query();
        query.whereEqualTo("toUser", currentUser);
        query.whereEqualTo("type", "VISITOR");
        query.whereNotContainedIn("fromUserId", connectedIds);
        query.whereNotContainedIn("toUserId", connectedIds);

        query.include("toUser");
        query.include("fromUser");
        query.orderByDescending("createdAt");

        query.findInBackground((List<Connection> messages, ParseException e) -> {
            handleVisitsResult(showLoading, messages, e);
        });
    }

    public void handleOnlineChatsResult(List<Connection> messages, ParseException e) {
        // A load that answers after the screen was left has no context for its texts.
        if (!isAdded()) {
            return;
        }
        // Unlike the other handlers this one keeps every result without a photo check. On an empty
        // result the old items stay in connectionItems, but the empty state hides the recycler.
        if (e == null) {

            if (messages.size() > 0) {
                connectionItems.clear();
                connectionItems.addAll(messages);
                connectionAdapter.notifyDataSetChanged();
                showList();
            } else {


                showEmptyState(getString(R.string.no_chat_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);

            }
        } else {
            // OBJECT_NOT_FOUND is shown as the no-chats state, CONNECTION_FAILED as the offline
            // message, and any other error with its localized message as the title.
            if (e.code == ParseException.OBJECT_NOT_FOUND) {
                showEmptyState(getString(R.string.no_chat_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);


            } else if (e.code == ParseException.CONNECTION_FAILED) {

                showEmptyState(getString(R.string.not_internet_connection), getString(R.string.settings_no_inte), R.drawable.ic_blocker_large_connection_grey1);
            } else {
                showEmptyState(e.getLocalizedMessage(), getString(R.string.error_ocurred), R.drawable.ic_close);

            }
        }
    }

    public void handleChatsResult(boolean showLoading, List<Connection> messages, ParseException e) {
        // A load that answers after the screen was left has no context for its texts.
        if (!isAdded()) {
            return;
        }
        // Keeps only entries where both the sender and the recipient have at least one photo; the
        // query includes both users so their photos can be read here.
        if (e == null) {

            if (messages.size() > 0) {
                connectionItems.clear();
                for (Connection message : messages) {
                    if (message.getFromUser().getPhotos().size() > 0 && message.getToUser().getPhotos().size() > 0) {
                        connectionItems.add(message);
                    }
                }

                connectionAdapter.notifyDataSetChanged();
                showList();
            } else {

                // A silent refresh that finds nothing clears the list and shows the no-chats
                // state. A visible load shows the same state and leaves the old items in the
                // hidden list.
                if (!showLoading) {
                    // clear the list
                    connectionItems.clear();
                    connectionAdapter.notifyDataSetChanged();

                    showEmptyState(getString(R.string.no_chat_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);
                }

                if (showLoading && isAdded()) {
                    showEmptyState(getString(R.string.no_chat_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);

                }
            }
        } else {
            // Errors are shown only for visible loads; a silent refresh that fails leaves the
            // screen as it was.
            if (e.code == ParseException.OBJECT_NOT_FOUND) {
                if (showLoading && isAdded()) {
                    showEmptyState(getString(R.string.no_chat_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);


                }
            } else if (e.code == ParseException.CONNECTION_FAILED) {
                if (showLoading && isAdded()) {
                    showEmptyState(getString(R.string.not_internet_connection), getString(R.string.settings_no_inte), R.drawable.ic_blocker_large_connection_grey1);

                }
            } else {
                if (showLoading && isAdded()) {
                    showEmptyState(e.getLocalizedMessage(), getString(R.string.error_ocurred), R.drawable.ic_close);

                }
            }
        }
    }

    public void handleFavoritesResult(boolean showLoading, List<Connection> messages, ParseException e) {
        // A load that answers after the screen was left has no context for its texts.
        if (!isAdded()) {
            return;
        }
        // Same photo check as handleChatsResult: an entry is kept only if both users have at least
        // one photo.
        if (e == null) {

            if (messages.size() > 0) {
                connectionItems.clear();

                for (Connection item : messages) {
                    if (item.getFromUser().getPhotos().size() > 0 && item.getToUser().getPhotos().size() > 0) {
                        connectionItems.add(item);
                    }
                }

                connectionAdapter.notifyDataSetChanged();
                showList();
            } else {
                // An empty silent refresh changes nothing here, so the previous favorites remain
                // on screen; only a visible load shows the no-favorites state.
                if (showLoading) {
                    showEmptyState(getString(R.string.no_favorite_yet), getString(R.string.no_favorite_yet_explain), R.drawable.ic_profile_favorite);
                }
            }
        } else {
            // Error states follow the same three cases as the other handlers and are shown only
            // for visible loads.
            if (e.code == ParseException.OBJECT_NOT_FOUND) {
                if (showLoading) {

                    showEmptyState(getString(R.string.no_favorite_yet), getString(R.string.no_favorite_yet_explain), R.drawable.ic_profile_favorite);
                }
            } else if (e.code == ParseException.CONNECTION_FAILED) {
                if (showLoading) {
                    showEmptyState(getString(R.string.not_internet_connection), getString(R.string.settings_no_inte), R.drawable.ic_blocker_large_connection_grey1);

                }
            } else {
                if (showLoading) {
                    showEmptyState(e.getLocalizedMessage(), getString(R.string.error_ocurred), R.drawable.ic_close);

                }
            }
        }
    }




    public void handleVisitsResult(boolean showLoading, List<Connection> messages, ParseException e) {
        // A load that answers after the screen was left has no context for its texts.
        if (!isAdded()) {
            return;
        }
        // Same photo check as the other handlers, applied to visits received.
        if (e == null) {

            if (messages.size() > 0) {
                connectionItems.clear();

                for (Connection item : messages) {
                    if (item.getFromUser().getPhotos().size() > 0 && item.getToUser().getPhotos().size() > 0) {
                        connectionItems.add(item);
                    }
                }

                connectionAdapter.notifyDataSetChanged();
                showList();
            } else {
                // As with favorites, an empty silent refresh leaves the previous list on screen.
                if (showLoading) {
                    showEmptyState(getString(R.string.no_visit_yet), getString(R.string.no_visit_yet_explain), R.drawable.ic_navigation_bar_visible);
                }
            }
        } else {
            if (e.code == ParseException.OBJECT_NOT_FOUND) {
                if (showLoading) {

                    showEmptyState(getString(R.string.no_visit_yet), getString(R.string.no_visit_yet_explain), R.drawable.ic_navigation_bar_visible);
                }
            } else if (e.code == ParseException.CONNECTION_FAILED) {
                if (showLoading) {
                    showEmptyState(getString(R.string.not_internet_connection), getString(R.string.settings_no_inte), R.drawable.ic_blocker_large_connection_grey1);

                }
            } else {
                if (showLoading) {
                    showEmptyState(e.getLocalizedMessage(), getString(R.string.error_ocurred), R.drawable.ic_close);

                }
            }
        }
    }


    public void handleAllConnectionsResult(boolean showLoading, List<Connection> messages, ParseException e) {
        // A load that answers after the screen was left has no context for its texts.
        if (!isAdded()) {
            return;
        }
        // Same photo check as the other handlers, applied to the mixed list of messages, favorites
        // and visits.
        if (e == null) {

            if (messages.size() > 0) {
                connectionItems.clear();

                for (Connection message : messages) {
                    if (message.getFromUser().getPhotos().size() > 0 && message.getToUser().getPhotos().size() > 0) {
                        connectionItems.add(message);
                    }
                }

                connectionAdapter.notifyDataSetChanged();
                showList();
            } else {

                // A silent refresh that finds nothing clears the list and uses the no-chats title.
                // A visible load uses the no-connections title and keeps the old items hidden.
                if (!showLoading) {
                    // clear the list
                    connectionItems.clear();
                    connectionAdapter.notifyDataSetChanged();

                    showEmptyState(getString(R.string.no_chat_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);
                }

                if (showLoading && isAdded()) {
                    showEmptyState(getString(R.string.no_connection_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);

                }
            }
        } else {
            // Only visible loads report errors. OBJECT_NOT_FOUND is treated as an empty result.
            if (e.code == ParseException.OBJECT_NOT_FOUND) {
                if (showLoading && isAdded()) {
                    showEmptyState(getString(R.string.no_connection_yet), getString(R.string.no_chat_yet_explain), R.drawable.ic_tabbar_mess);


                }
            } else if (e.code == ParseException.CONNECTION_FAILED) {
                if (showLoading && isAdded()) {
                    showEmptyState(getString(R.string.not_internet_connection), getString(R.string.settings_no_inte), R.drawable.ic_blocker_large_connection_grey1);

                }
            } else {
                if (showLoading && isAdded()) {
                    showEmptyState(e.getLocalizedMessage(), getString(R.string.error_ocurred), R.drawable.ic_close);

                }
            }
        }
    }

    // On resume

    public void onMessageCount(int count, ParseException e) {
        // Stores the unread count in the field and in preferences, then reads the favorite count
        // back from preferences. Whichever count callback arrives second shows both fresh values.
        // Example: 4 unread arrives while stored favorites are still 0, so the header shows 4;
        // favorites 2 arrives, reads messages 4, and the header shows 6.
        if (e == null) {
            messageCount = count;
            counterPrefs.putInt("COUNTER_MESSAGES", count);
            updateCounters(count, (counterPrefs.preferences = counterPrefs.context.getSharedPreferences("application_preferences", 0))
                    .getInt("COUNTER_FAVORITES", 0));
        }
    }

    public void onFavoriteCount(int count, ParseException e) {
        // The mirror of onMessageCount. On failure neither handler changes the counters.
        if (e == null) {
            favoriteCount = count;
            counterPrefs.putInt("COUNTER_FAVORITES", count);
            updateCounters((counterPrefs.preferences = counterPrefs.context.getSharedPreferences("application_preferences", 0))
                    .getInt("COUNTER_MESSAGES", 0), count);

        }
    }

    public final void updateCounters(int chatsCount, int favoritesCount) {
        // Sets both row counters and then the header total as their sum. For example, 4 and 2 give
        // 6.
        chatsCounterText.setText(String.valueOf(chatsCount));
        favoritesCounterText.setText(String.valueOf(favoritesCount));


        updateTotalCount(chatsCount + favoritesCount);
    }

    public final void updateTotalCount(int count) {
        // Sets only the header counter; the chats and favorites rows call it to show a single
        // count.
        counterText.setText(String.valueOf(count));
    }

    public final void updateHeaderIcons(boolean showIcon, boolean showClear) {
        // showIcon: the header icon takes the counter's place. showClear: the clear button takes
        // the indicator's place. Each pair is kept mutually exclusive.
        if (showIcon) {
            headerIcon.setVisibility(View.VISIBLE);
            counterText.setVisibility(View.GONE);
        } else {

            headerIcon.setVisibility(View.GONE);
            counterText.setVisibility(View.VISIBLE);
        }

        if (showClear) {
            clearHeader.setVisibility(View.VISIBLE);
            headerIndicator.setVisibility(View.GONE);
        } else {
            headerIndicator.setVisibility(View.VISIBLE);
            clearHeader.setVisibility(View.GONE);
        }
    }

    public final void showLoading() {
        // Each view-state helper does nothing once the fragment is detached. This one hides the
        // list and the empty message and shows the spinner inside the empty container.
        if (isAdded()) {
            connectionsRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void showList() {
        if (isAdded()) {
            // Hiding the container also hides any empty message inside it, so emptyView is not
            // reset here.
            emptyLayout.setVisibility(View.GONE);

            connectionsRecycler.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showEmptyState(String title, String brief, int image) {
        // Leaves emptyLayout unchanged, so the message is visible only while that container is
        // shown, as showLoading leaves it.
        if (isAdded()) {
            titleText.setText(title);
            briefText.setText(brief);

            iconImage.setImageResource(image);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            connectionsRecycler.setVisibility(View.GONE);
        }
    }

    public void openPopularity(Activity activity) {
        // Opens PopularityActivity from the activity passed in, not from this fragment's host.
        DialogUtils.openActivity(activity, PopularityActivity.class);
    }

}
