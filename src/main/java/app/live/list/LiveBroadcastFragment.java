/*
 * Shows live streams in a three-column grid under three tabs (popular, nearby, following), each
 * filled by a Parse query. Tab selection, resume and live-query CREATE/UPDATE events dispatch on
 * tabIndex to a load method. Results return through small callback classes to handlers that either
 * refill the shared streamings list behind the StreamAdapter or turn the empty panel into a
 * message. The filter dialog edits the user's prefGender, and on confirm saves it and swaps in a
 * fresh fragment. onCreate builds the list and adapter, onCreateView binds views and starts the
 * first load, and onResume connects the live-query client.
 */
package app.live.list;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.live.WalletActivity;

import app.chat.messages.StreamAdapter;
import app.dialog.FilterDialog;
import app.message.AppUser;
import app.message.Favorite;
import app.message.LiveStream;
import com.greysonparrelli.permiso.Permiso;
import app.callbacks.DialogUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastFragment extends Fragment {
    /**
     * Items currently shown. The adapter is constructed over this list in onCreate, and every
     * handler that changes the list calls notifyDataSetChanged right after.
     */
    public ArrayList<LiveStream> streamings;
    public AppUser currentUser;
    /**
     * Created anew each time showFilterDialog runs; onFilterConfirmed and the decline button reach
     * the dialog through this field.
     */
    public FilterDialog filterDialog;
    public TabLayout tabLayout;
    public StreamAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public LinearLayout emptyLayout;
    public LinearLayout loadingView;
    /**
     * Selected tab: 0 popular, 1 nearby, 2 following. onResume and the live-query events read it
     * to pick which loader to rerun, and any other value reloads nothing.
     */
    public int tabIndex = 0;

    public TextView briefText;
    public TextView titleText;
    public ImageView imageView;

    /**
     * The live-query client subscribes to this query in onResume and unsubscribes from it in
     * onPause; it is separate from the per-tab queries the loaders build.
     */
    public ParseQuery<LiveStream> streamQuery = LiveStream.getStreamQuery();
    public ParseLiveQueryClient liveQueryClient;
    /**
     * Set by each onResume subscription and reset to null by the unsubscribe handler.
     */
    public SubscriptionHandling<LiveStream> subscriptionHandling;

    /**
     * Maps the checked radio id to the stored prefGender string, e.g. radio_female puts female; an
     * id matching none of the three leaves the value unchanged. This only changes the local
     * object, and saving happens in onFilterConfirmed.
     */
    public static void applyGenderPreference(final AppUser appUser, final RadioGroup radioGroup, final int checkedId) {
        if (checkedId == R.id.radio_male) {
            appUser.put("prefGender", "male");
        } else if (checkedId == R.id.radio_female) {
            appUser.put("prefGender", "female");
        } else if (checkedId == R.id.radio_both) {
            appUser.put("prefGender", "both");
        }
    }

    /**
     * Result handler for the following tab, reached through FavoritesCallback. A non-null list
     * replaces streamings, and an empty list shows the no-favorites message. A null list is
     * treated as a failure and ex is read for its code, so a non-null ex must come with a null
     * list.
     */
    public void onFavoritesLoaded(final List<LiveStream> list, final ParseException ex) {
        if (list != null) {
            if (list.size() > 0) {
                // Clear then add, so the grid holds exactly this result and items from an earlier
                // tab or load never linger.
                this.streamings.clear();
                this.streamings.addAll(list);
                this.adapter.notifyDataSetChanged();
                this.updateEmptyState(true);
            } else {
                // updateEmptyState(false) already shows the panel and hides loading; the lines
                // below then set the favorites-specific icon and texts.
                this.updateEmptyState(false);
                this.streamings.clear();
                this.adapter.notifyDataSetChanged();
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.loadingView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.imageView.setImageResource(R.drawable.ic_tabbar_live);
                this.titleText.setText(R.string.you_dont_have_any_favorites);
                this.briefText.setText(R.string.you_dont_have_any_favorites_explain);
            }
            // Ends the swipe spinner whichever way the load finished.
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        } else {
            this.updateEmptyState(false);
            // There are three failure cases. CONNECTION_FAILED shows the offline message, and
            // INVALID_SESSION_TOKEN logs out and restarts at WelcomeActivity as the task root.
            // Anything else shows the exception's localized message under a generic error title.
            // This branch does not clear streamings.
            if (ex.getCode() == ParseException.CONNECTION_FAILED) {
                this.imageView.setImageResource(R.drawable.ic_blocker_large_connection_grey1);
                this.titleText.setText(R.string.not_internet_connection);
                this.briefText.setText(R.string.settings_no_inte);
            } else if (ex.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                ParseUser.logOut();
                DialogUtils.openActivityAsRoot(this.getActivity(), WelcomeActivity.class);
            } else {
                this.imageView.setImageResource(R.drawable.ic_close);
                this.titleText.setText(R.string.error_ocurred);
                this.briefText.setText(ex.getLocalizedMessage());
            }
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Same flow as onFavoritesLoaded, differing only in the nearby empty-state title and
     * explanation.
     */
    public void onNearbyLoaded(final List<LiveStream> list, final ParseException ex) {
        if (list != null) {
            if (list.size() > 0) {
                this.streamings.clear();
                this.streamings.addAll(list);
                this.adapter.notifyDataSetChanged();
                this.updateEmptyState(true);
            } else {
                this.updateEmptyState(false);
                this.streamings.clear();
                this.adapter.notifyDataSetChanged();
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.loadingView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.imageView.setImageResource(R.drawable.ic_tabbar_live);
                this.titleText.setText(R.string.you_dont_have_any_nearby);
                this.briefText.setText(R.string.you_dont_have_any_nearby_explain);
            }
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        } else {
            this.updateEmptyState(false);
            if (ex.getCode() == ParseException.CONNECTION_FAILED) {
                this.imageView.setImageResource(R.drawable.ic_blocker_large_connection_grey1);
                this.titleText.setText(R.string.not_internet_connection);
                this.briefText.setText(R.string.settings_no_inte);
            } else if (ex.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                ParseUser.logOut();
                DialogUtils.openActivityAsRoot(this.getActivity(), WelcomeActivity.class);
            } else {
                this.imageView.setImageResource(R.drawable.ic_close);
                this.titleText.setText(R.string.error_ocurred);
                this.briefText.setText(ex.getLocalizedMessage());
            }
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Reached through PopularCallback from loadPopularStreams. It has the same flow as
     * onFavoritesLoaded, with the popular empty-state texts.
     */
    public void onPopularLoaded(final List<LiveStream> list, final ParseException ex) {
        if (list != null) {
            if (list.size() > 0) {
                this.streamings.clear();
                this.streamings.addAll(list);
                this.adapter.notifyDataSetChanged();
                this.updateEmptyState(true);
            } else {
                this.updateEmptyState(false);
                this.streamings.clear();
                this.adapter.notifyDataSetChanged();
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.loadingView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.imageView.setImageResource(R.drawable.ic_tabbar_live);
                this.titleText.setText(R.string.you_dont_have_any_popular);
                this.briefText.setText(R.string.you_dont_have_any_popular_explain);
            }
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        } else {
            this.updateEmptyState(false);
            if (ex.getCode() == ParseException.CONNECTION_FAILED) {
                this.imageView.setImageResource(R.drawable.ic_blocker_large_connection_grey1);
                this.titleText.setText(R.string.not_internet_connection);
                this.briefText.setText(R.string.settings_no_inte);
            } else if (ex.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                ParseUser.logOut();
                DialogUtils.openActivityAsRoot(this.getActivity(), WelcomeActivity.class);
            } else {
                this.imageView.setImageResource(R.drawable.ic_close);
                this.titleText.setText(R.string.error_ocurred);
                this.briefText.setText(ex.getLocalizedMessage());
            }
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Bound to the Go Live button. Permiso asks for audio recording, external storage and camera
     * together, and LivePermissionCallbacks decides what happens with the answer.
     */
    public void onGoLiveClicked(final View view) {
        Permiso.getInstance().requestPermissions(new LivePermissionCallbacks(this), "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    /**
     * Shows the empty container with the spinner in place of the message; it is called only from
     * loaders running with refresh=true.
     */
    public final void showLoading() {
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The listener is attached here, after onCreateView has already selected the popular tab,
        // so that initial selection does not fire it; onCreateView loads popular itself. Later
        // taps store the index and reload with refresh=true, which clears the grid first.
        final TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            // Tapping the already selected tab triggers no reload.
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    LiveBroadcastFragment.this.tabIndex = 0;
                    LiveBroadcastFragment.this.loadPopularStreams(true);
                } else if (tab.getPosition() == 1) {
                    LiveBroadcastFragment.this.tabIndex = 1;
                    LiveBroadcastFragment.this.loadNearbyStreams(true);
                } else if (tab.getPosition() == 2) {
                    LiveBroadcastFragment.this.tabIndex = 2;
                    LiveBroadcastFragment.this.loadFollowingStreams(true);
                }
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Built here, before onCreateView, so the adapter exists when the RecyclerView is wired
        // and the loaders can clear the list.
        this.streamings = new ArrayList<LiveStream>();
        this.adapter = new StreamAdapter(this.getActivity(), this.streamings);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View rootView = layoutInflater.inflate(R.layout.fragment_live_broadcast, viewGroup, false);
        // Loaders read this user's id, geopoint, preferences and exclusions, so a logged-in user
        // is needed before the first load below.
        this.currentUser = (AppUser)ParseUser.getCurrentUser();
        this.tabLayout = (TabLayout)rootView.findViewById(R.id.tab);
        this.refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.streamingList_swipeRefresh);
        this.recyclerView = (RecyclerView)rootView.findViewById(R.id.streamingList_recycler);
        this.emptyView = (LinearLayout)rootView.findViewById(R.id.empty_view);
        this.emptyLayout = (LinearLayout)rootView.findViewById(R.id.empty_layout);
        this.loadingView = (LinearLayout)rootView.findViewById(R.id.loading);
        this.imageView = (ImageView)rootView.findViewById(R.id.image);
        this.titleText = (TextView)rootView.findViewById(R.id.title);
        this.briefText = (TextView)rootView.findViewById(R.id.brief);
        final AppCompatButton goLiveButton = (AppCompatButton)rootView.findViewById(R.id.streamingList_goLiveButton);
        final TabLayout.Tab popularTab = tabLayout.newTab();
        popularTab.setText(R.string.live_title_popular);
        // Only the first tab is added as selected. After it is added, getTabCount() is at least 1,
        // so the == 0 checks on the next two tabs are always false.
        tabLayout.addTab(popularTab, 0, true);
        final TabLayout.Tab nearbyTab = tabLayout.newTab();
        nearbyTab.setText(R.string.live_title_nearby);
        tabLayout.addTab(nearbyTab, 1, tabLayout.getTabCount() == 0);
        final TabLayout.Tab followingTab = tabLayout.newTab();
        followingTab.setText(R.string.live_title_following);
        tabLayout.addTab(followingTab, 2, tabLayout.getTabCount() == 0);
        // Permiso needs the current host activity to issue permission requests, so it is set here
        // and again in onResume.
        if (this.getActivity() != null) {
            Permiso.getInstance().setActivity(this.getActivity());
        }
        // Assumes the host is HomeActivity; the cast throws under any other activity.
        if (this.getActivity() != null) {
            ((HomeActivity)this.getActivity()).setNavigationIcons(R.drawable.ic_navigation_bar_wallet, R.drawable.ic_navigation_bar_filter, "STREAMING");
        }
        goLiveButton.setOnClickListener(this::onGoLiveClicked);
        this.refreshLayout.setRefreshing(false);
        // Three columns, scrolling vertically.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setAdapter(this.adapter);
        // Keeps up to 12 off-screen item views before handing them back for recycling.
        this.recyclerView.setItemViewCacheSize(12);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(true);
        this.recyclerView.setBackgroundResource(R.color.white);
        this.recyclerView.setBackgroundColor(Color.WHITE);
        this.recyclerView.setLayoutManager(layoutManager);
        // First load of the popular tab with refresh=true, which clears the grid and shows the
        // spinner.
        this.loadPopularStreams(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the subscription made in onResume, which is where liveQueryClient and
        // subscriptionHandling are set.
        this.liveQueryClient.unsubscribe(this.streamQuery, this.subscriptionHandling);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getActivity() != null) {
            Permiso.getInstance().setActivity(this.getActivity());
        }
        // Reloads the current tab with refresh=false, so the items already shown stay visible
        // until the new result replaces them.
        if (this.tabIndex == 0) {
            this.loadPopularStreams(false);
        } else if (this.tabIndex == 1) {
            this.loadNearbyStreams(false);
        } else if (this.tabIndex == 2) {
            this.loadFollowingStreams(false);
        }
        // getClient builds a client for the configured live-query URL, and connectIfNeeded opens
        // the connection. A malformed URL is only printed, and liveQueryClient keeps its earlier
        // value.
        try {
            (this.liveQueryClient = ParseLiveQueryClient.Factory.getClient(new URI(getString(R.string.parse_live_query_url)))).connectIfNeeded();
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        // Reload the current tab whenever a stream is created or updated
        this.subscriptionHandling = this.liveQueryClient.subscribe(this.streamQuery);
        // CREATE and UPDATE use identical handlers. Each one reruns the current tab's loader
        // without refresh, so the grid is replaced in place rather than blanked.
        this.subscriptionHandling.handleEvent(SubscriptionHandling.Event.CREATE, new SubscriptionHandling.HandleEventCallback<LiveStream>() {
            @Override
            public void onEvent(final ParseQuery<LiveStream> parseQuery, final LiveStream liveStream) {
                if (LiveBroadcastFragment.this.tabIndex == 0) {
                    LiveBroadcastFragment.this.loadPopularStreams(false);
                } else if (LiveBroadcastFragment.this.tabIndex == 1) {
                    LiveBroadcastFragment.this.loadNearbyStreams(false);
                } else if (LiveBroadcastFragment.this.tabIndex == 2) {
                    LiveBroadcastFragment.this.loadFollowingStreams(false);
                }
            }
        });
        this.subscriptionHandling.handleEvent(SubscriptionHandling.Event.UPDATE, new SubscriptionHandling.HandleEventCallback<LiveStream>() {
            @Override
            public void onEvent(final ParseQuery<LiveStream> parseQuery, final LiveStream liveStream) {
                if (LiveBroadcastFragment.this.tabIndex == 0) {
                    LiveBroadcastFragment.this.loadPopularStreams(false);
                } else if (LiveBroadcastFragment.this.tabIndex == 1) {
                    LiveBroadcastFragment.this.loadNearbyStreams(false);
                } else if (LiveBroadcastFragment.this.tabIndex == 2) {
                    LiveBroadcastFragment.this.loadFollowingStreams(false);
                }
            }
        });
        // When an unsubscribe is confirmed, the handle is dropped; the next onResume creates a new
        // one.
        this.subscriptionHandling.handleUnsubscribe(parseQuery -> this.subscriptionHandling = null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void openWallet(final Activity activity) {
        DialogUtils.openActivity(activity, WalletActivity.class);
    }

    /**
     * Builds a new bottom-sheet dialog and opens it expanded, dismissible by tapping outside. It
     * then pre-checks the radio button matching appUser's stored prefGender and wires decline and
     * confirm.
     */
    public void showFilterDialog(final Activity activity, final AppUser appUser) {
        (this.filterDialog = new FilterDialog(activity)).setContentView(R.layout.layout_live_filter);
        this.filterDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.filterDialog.setCancelable(true);
        this.filterDialog.show();
        this.filterDialog.setCanceledOnTouchOutside(true);
        final ProgressBar progressBar = this.filterDialog.findViewById(R.id.loading);
        final LinearLayout contentLayout = this.filterDialog.findViewById(R.id.content);
        final RadioGroup radioGroup = this.filterDialog.findViewById(R.id.gender_radio_group);
        final ImageView declineButton = this.filterDialog.findViewById(R.id.filter_decline);
        final ImageView confirmButton = this.filterDialog.findViewById(R.id.filter_confirm);
        final RadioButton maleButton = this.filterDialog.findViewById(R.id.radio_male);
        final RadioButton femaleButton = this.filterDialog.findViewById(R.id.radio_female);
        final RadioButton bothButton = this.filterDialog.findViewById(R.id.radio_both);
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Runs asynchronously, so the switch below reads the value already held locally.
        appUser.fetchInBackground();
        // A switch on a String throws on null, so prefGender must be set. A value other than the
        // three cases checks no button.
        switch (appUser.getPrefGender()) {
            case "both": {
                bothButton.setChecked(true);
                break;
            }
            case "female": {
                femaleButton.setChecked(true);
                break;
            }
            case "male": {
                maleButton.setChecked(true);
                break;
            }
        }
        if (radioGroup != null) {
            // Each change is written to appUser at once but saved only when confirm is tapped.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                    applyGenderPreference(appUser, radioGroup, checkedId);
                }
            });
        }
        if (declineButton != null) {
            // Decline only closes the dialog and saves nothing.
            declineButton.setOnClickListener(view -> {
                if (this.filterDialog.isShowing()) {
                    this.filterDialog.cancel();
                }
            });
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(view -> this.onFilterConfirmed(appUser, activity, view));
        }
    }

    /**
     * true hides the whole empty container, and false shows it with the message view. The spinner
     * is hidden in both cases; e.g. after showLoading, updateEmptyState(false) swaps the spinner
     * for the message.
     */
    public final void updateEmptyState(final boolean hasItems) {
        if (hasItems) {
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Following tab. It finds Favorite rows whose from_author is the current user, then live
     * streams (streaming=true) whose author equals any of those rows' to_author, with author
     * included. Results go to onFavoritesLoaded via FavoritesCallback.
     */
    public final void loadFollowingStreams(final boolean refresh) {
        // refresh=true clears the grid and shows the spinner before querying. false keeps the
        // current items on screen until results arrive.
        if (refresh) {
            this.streamings.clear();
            this.adapter.notifyDataSetChanged();
        }
        if (refresh) {
            this.showLoading();
        }
        final ParseQuery followingQuery = Favorite.getQuery();
        followingQuery.whereEqualTo("from_author", this.currentUser);
        final ParseQuery streamsQuery = LiveStream.getStreamQuery();
        streamsQuery.whereMatchesKeyInQuery("author", "to_author", followingQuery);
        streamsQuery.whereEqualTo("streaming", true);
        streamsQuery.include("author");
        streamsQuery.findInBackground(new FavoritesCallback(this));
    }

    /**
     * Nearby tab. It selects other users within 10000 km of the current user's geopoint who have a
     * geopoint, photos and birthday. They must also have privacyAlmostInvisible and
     * activationStatus not true, match the preferred gender unless it is both, and not be
     * excluded. It then selects live streams authored by them and sends the results to
     * FindListCallback.
     */
    public final void loadNearbyStreams(final boolean refresh) {
        if (refresh) {
            this.streamings.clear();
            this.adapter.notifyDataSetChanged();
        }
        if (refresh) {
            this.showLoading();
        }
        final ArrayList<AppUser> currentUserOnly = new ArrayList<AppUser>();
        currentUserOnly.add(this.currentUser);
        final ParseQuery userQuery = AppUser.getUserQuery();
        userQuery.whereNotEqualTo("objectId", this.currentUser.getObjectId());
        userQuery.whereEqualTo("hasGeopoint", true);
        userQuery.whereExists("photos");
        userQuery.whereExists("birthday");
        userQuery.whereNotEqualTo("privacyAlmostInvisible", true);
        // Matches users whose blockedUsers array does not contain the current user.
        userQuery.whereNotContainedIn("blockedUsers", currentUserOnly);
        userQuery.whereWithinKilometers("geopoint", this.currentUser.getGeopoint(), 10000.0);
        userQuery.whereNotEqualTo("activationStatus", true);
        if (!this.currentUser.getPrefGender().equals("both")) {
            final String gender = this.currentUser.getPrefGender();
            userQuery.whereEqualTo("gender", gender);
        }
        // Collects the excluded users' ids without duplicates, e.g. excluded A, B, A gives [A, B],
        // then filters those ids out by objectId.
        if (this.currentUser.getExcludedUsers() != null && this.currentUser.getExcludedUsers().size() > 0) {
            final ArrayList<String> excludedIds = new ArrayList<String>();
            for (final AppUser appUser : this.currentUser.getExcludedUsers()) {
                if (!excludedIds.contains(appUser.getObjectId())) {
                    excludedIds.add(appUser.getObjectId());
                }
            }
            userQuery.whereNotContainedIn("objectId", excludedIds);
        }
        final ParseQuery streamsQuery = LiveStream.getStreamQuery();
        streamsQuery.whereMatchesQuery("author", userQuery);
        streamsQuery.whereEqualTo("streaming", true);
        streamsQuery.include("author");
        streamsQuery.findInBackground(new FindListCallback(this));
    }

    /**
     * Popular tab. It uses the nearby user filters without the distance limit, additionally
     * requires live_stream_counter > 0, and sorts the user subquery by that counter ascending.
     * Results go to onPopularLoaded via PopularCallback.
     */
    public final void loadPopularStreams(final boolean refresh) {
        if (refresh) {
            this.streamings.clear();
            this.adapter.notifyDataSetChanged();
        }
        if (refresh) {
            this.showLoading();
        }
        final ArrayList<AppUser> currentUserOnly = new ArrayList<AppUser>();
        currentUserOnly.add(this.currentUser);
        final ParseQuery userQuery = AppUser.getUserQuery();
        userQuery.whereNotEqualTo("objectId", this.currentUser.getObjectId());
        userQuery.whereEqualTo("hasGeopoint", true);
        userQuery.whereExists("photos");
        userQuery.whereGreaterThan("live_stream_counter", 0);
        userQuery.whereExists("birthday");
        userQuery.whereNotEqualTo("privacyAlmostInvisible", true);
        userQuery.whereNotContainedIn("blockedUsers", currentUserOnly);
        userQuery.orderByAscending("live_stream_counter");
        userQuery.whereNotEqualTo("activationStatus", true);
        if (!this.currentUser.getPrefGender().equals("both")) {
            final String gender = this.currentUser.getPrefGender();
            userQuery.whereEqualTo("gender", gender);
        }
        if (this.currentUser.getExcludedUsers() != null && this.currentUser.getExcludedUsers().size() > 0) {
            final ArrayList<String> excludedIds = new ArrayList<String>();
            for (final AppUser appUser : this.currentUser.getExcludedUsers()) {
                if (!excludedIds.contains(appUser.getObjectId())) {
                    excludedIds.add(appUser.getObjectId());
                }
            }
            userQuery.whereNotContainedIn("objectId", excludedIds);
        }
        final ParseQuery streamsQuery = LiveStream.getStreamQuery();
        streamsQuery.whereMatchesQuery("author", userQuery);
        streamsQuery.whereEqualTo("streaming", true);
        streamsQuery.include("author");
        streamsQuery.findInBackground(new PopularCallback(this));
    }

    /**
     * Closes the dialog and saves appUser in the background. It then replaces this fragment in
     * frame_layout with a new instance, whose onCreateView reads the current user again and
     * reloads the popular tab. The save and fetch are not waited for before the swap, and the host
     * must be HomeActivity for the cast.
     */
    public void onFilterConfirmed(final AppUser appUser, final Activity activity, final View view) {
        if (this.filterDialog.isShowing()) {
            this.filterDialog.cancel();
        }
        appUser.saveInBackground();
        appUser.fetchIfNeededInBackground();
        // Recreate the fragment so the new filter is applied
        final FragmentManager supportFragmentManager = ((HomeActivity)activity).getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, new LiveBroadcastFragment());
        transaction.commit();
    }

}
