/*
 * Shows a three-column grid of nearby users, loaded page by page through a Parse query built from
 * the current user's age, gender, distance and status preferences, above a horizontal spotlight
 * strip that starts with the current user. onCreateView wires the views and creates the paged
 * adapter, which non-premium users see wrapped in an ad adapter. It also sets up the load callback
 * that switches between loading, results, empty and error states, and the fused location client.
 * onResume starts the grid load, the spotlight query and location updates, and onPause stops the
 * updates. When auto location is on, each fix is written into the user's geopoint and saved; a
 * missing geopoint leads through permission requests and a settings check before the grid reloads.
 * The filter dialog edits the user's preference fields in place, and confirming it saves the user
 * and replaces this fragment with a new instance.
 */
package app.nearby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.nearby.ManualLocationActivity;
import bnb.App_kor_cherish_bnb.home.popularity.PopularityActivity;
import bnb.App_kor_cherish_bnb.modules.rangeBarView.RangeSeekBar;

import app.nativead.AdPlacementAdapter;
import app.chat.messages.PagedUserAdapter;
import app.chat.messages.UserCardAdapter;
import app.ads.AdsInitializer;
import app.message.AppUser;
import app.core.helpers.PreferencesHelper;
import app.chat.paging.UserLoader;
import app.core.ui.ads.config.AdConfig;
import app.dialog.FilterDialog;
import app.core.ui.rangebar.RangeChangeListener;
import app.callbacks.DialogUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.greysonparrelli.permiso.Permiso.IOnRationaleProvided;
import com.greysonparrelli.permiso.Permiso;
import com.greysonparrelli.permiso.Permiso.ResultSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class NearbyUsersFragment extends Fragment {
    /**
     * Request code passed to startResolutionForResult when the location settings check fails in a
     * way a system dialog can resolve; the outcome goes to the hosting activity, not to this
     * fragment.
     */
    public static final int REQUEST_CHECK_LOCATION_SETTINGS = 1123;
    /**
     * Backing list of the spotlight strip, shared with usersAdapter. onResume resets it to just
     * the current user, and onSpotlightUsersFound appends results after that first entry.
     */
    public ArrayList<AppUser> users;
    /**
     * Created once in onCreate over users, so any edit to users must be followed by
     * notifyDataSetChanged on this adapter.
     */
    public UserCardAdapter usersAdapter;
    public PagedUserAdapter pagedAdapter;
    /**
     * Wraps pagedAdapter with the ad interval from adConfig; the grid uses it only when the
     * current user is not premium.
     */
    public AdPlacementAdapter adsAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout emptyView;
    /**
     * Container for both the loading view and the empty or error view; showLoading and showResults
     * decide which of the two is visible inside it.
     */
    public LinearLayout emptyLayout;
    public LinearLayout loadingView;
    public ImageView imageView;
    public TextView titleText, briefText;
    /**
     * Session user whose preference fields drive both queries; the filter dialog and the location
     * callbacks write into this same object.
     */
    public AppUser currentUser;
    public RecyclerView recyclerView;
    public FilterDialog filterDialog;
    public LinearLayout nearbyExplanationView;

    /**
     * Page number passed to pagedAdapter.loadPage. Pull-to-refresh and a fresh last-known location
     * both reset it to 0 before loading.
     */
    public int pageIndex = 0;
    public AdConfig adConfig = new AdConfig();

    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Receives periodic fixes once onResume or onLocationSettingsResult registers it, and is
     * removed in onPause through stopLocationUpdates.
     */
    public LocationCallback locationCallback;
    public LocationRequest locationRequest;
    public GridLayoutManager gridLayoutManager;

    /**
     * Holds the IS_NEARBY_NEW flag that decides whether the first-visit explanation panel is
     * shown.
     */
    public PreferencesHelper preferencesHelper;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // The list and its adapter are built here rather than in onCreateView, so they persist
        // when the view of the same fragment instance is recreated.
        super.onCreate(savedInstanceState);
        users = new ArrayList<>();
        usersAdapter = new UserCardAdapter(getActivity(), users);
    }

    /**
     * Adds no items. The setHasOptionsMenu(true) call in onCreateView is what routes the toolbar
     * home button to onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users_near, parent, false);
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = view.findViewById(R.id.rvChat);
        emptyView = view.findViewById(R.id.empty_view);
        emptyLayout = view.findViewById(R.id.empty_layout);
        loadingView = view.findViewById(R.id.loading);
        imageView = view.findViewById(R.id.image);
        titleText = view.findViewById(R.id.title);
        briefText = view.findViewById(R.id.brief);
        nearbyExplanationView = view.findViewById(R.id.nearby_explanation);
        AppCompatButton okButton = view.findViewById(R.id.peopleNearby_explanationButton);
        RecyclerView spotlightList = view.findViewById(R.id.spotlight_rv);


        // The fetch is not awaited, so the preference values read below come from whatever the
        // local user object holds at this moment.
        currentUser = AppUser.getCurrentUser();
        currentUser.fetchInBackground();
        preferencesHelper = new PreferencesHelper(getContext());

        // Stays hidden until the first non-empty page decides, through IS_NEARBY_NEW, whether to
        // show it.
        nearbyExplanationView.setVisibility(View.GONE);


        // Permiso needs the current activity before any permission request; requireNonNull throws
        // if the fragment is detached. onResume sets it again after the activity may have changed.
        Permiso.getInstance().setActivity(Objects.requireNonNull(getActivity()));

        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setupToolbar(DialogUtils.getToolbarTitle(currentUser), R.drawable.ic_navigation_bar_filter, "NEAR_BY");
        }
        setHasOptionsMenu(true);
        swipeRefreshLayout.setRefreshing(false);
        // Starts in the loading state; the load callback later swaps it for results, empty or
        // error.
        showLoading();

        // The same three-column manager is given to the ad parameters and to the grid, so ad
        // placement and grid layout agree on spans.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        // The lambda returns a fresh query with these rules: the current user is excluded, and a
        // geopoint, photos, birthday, name and gender are required. Age must fall in the preferred
        // range with both ends inclusive, so min 25 and max 30 keep ages 25 through 30.
        // Almost-invisible users, deactivated users and users who blocked the current user are
        // left out.
        pagedAdapter = new PagedUserAdapter(() -> {

            // Holds only the current user, so the whereNotContainedIn on blockedUsers drops anyone
            // whose blockedUsers array contains the current user.
            List<AppUser> blockedUsers = new ArrayList<>();
            blockedUsers.add(currentUser);

            ParseQuery<AppUser> query = AppUser.getQuery();

            query.whereNotEqualTo("objectId", currentUser.getObjectId());
            query.whereEqualTo("hasGeopoint", true);
            query.whereExists("photos");
            query.whereNotEqualTo("photos", null);
            query.whereExists("birthday");
            query.whereExists("name");
            query.whereExists("gender");
            query.whereGreaterThanOrEqualTo("age", currentUser.getPrefMinAge());
            query.whereLessThanOrEqualTo("age", currentUser.getPrefMaxAge());
            query.whereNotEqualTo("privacyAlmostInvisible", true);
            query.whereNotContainedIn("blockedUsers", blockedUsers);
            query.whereNotEqualTo("activationStatus", true);

            // Excluded users become a list of unique object ids. For example, excluded [A, B, A]
            // yields [A, B], and those ids are then filtered out of the results.
            if (currentUser.getExcludedUsers() != null && currentUser.getExcludedUsers().size() > 0) {
                List<String> mutedMatches = new ArrayList<>();
                for (AppUser match : currentUser.getExcludedUsers()) {
                    if (!mutedMatches.contains(match.getObjectId())) {
                        mutedMatches.add(match.getObjectId());
                    }
                }
                query.whereNotContainedIn("objectId", mutedMatches);
            }

            // The distance filter is a radius in kilometres around the current user's geopoint. In
            // this file, loadPage is only called after a geopoint is known: loadUsersNearby checks
            // for it, and onLocationFetched sets it first.
            query.whereWithinKilometers("geopoint", currentUser.getGeopoint(), currentUser.getDistanceFilter());


            // "both" adds no gender constraint; any other value must match exactly, and
            // getPrefGender must be non-null here for equals to work.
            if (!currentUser.getPrefGender().equals("both")) {
                query.whereEqualTo("gender", currentUser.getPrefGender());
            }

            // "all" sorts by creation time, "new" the newest first. "online" also keeps only users
            // updated since the online threshold. Any other value sorts by moveToTop.
            switch (currentUser.getPrefStatus()) {
                case ("all"): {
                    query.orderByAscending("createdAt");
                    break;
                }
                case ("new"): {
                    query.orderByDescending("createdAt");
                    break;
                }
                case ("online"): {
                    query.orderByAscending("updatedAt");
                    query.whereGreaterThanOrEqualTo("updatedAt", DialogUtils.getOnlineThreshold());
                    break;
                }
                default: {
                    query.orderByAscending("moveToTop");
                    break;
                }
            }

            return query;
        }, true, getActivity(), currentUser);


        // Ad setup runs before the builder creates the ad adapter.
        AdsInitializer.initialize();

        AdPlacementAdapter.Builder builder = AdPlacementAdapter.Builder.create("YOUR_PLACEMENT_ID", pagedAdapter);

        builder.params.adInterval = adConfig.nativeAdInterval;

        // Only non-premium users get the layout manager in the ad parameters, which matches the
        // branch below where only they get adsAdapter as the grid's adapter.
        if (!currentUser.isPremium()) {
            builder.params.layoutManager = gridLayoutManager;
        }

        adsAdapter = builder.build();

        // Handles every page result. A non-null list shows the grid when it is non-empty, or the
        // empty state with the no-one-nearby text when it is empty. A null list is treated as an
        // error: a connection failure shows the offline message, an invalid session logs out and
        // opens WelcomeActivity as the root, and any other error shows its localized message.
        UserLoader.Callback<AppUser> loadCallback = new UserLoader.Callback<AppUser>() {
            @Override
            public void onLoaded(List<AppUser> loaded, ParseException ex) {

                if (loaded != null) {


                    if (loaded.size() > 0) {

                        // Reload the preferences before reading the first-visit flag
                        preferencesHelper.preferences = preferencesHelper.context.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
                        // The flag defaults to true, so a missing key counts as a first visit. It
                        // is cleared at once, so later non-empty loads don't show the panel again.
                        if (preferencesHelper.preferences.getBoolean("IS_NEARBY_NEW", true)) {
                            nearbyExplanationView.setVisibility(View.VISIBLE);
                            preferencesHelper.putBoolean("IS_NEARBY_NEW", false);
                        }
                        showResults(true);


                    } else {
                        // Besides showing the empty view, this branch sets the users icon and the
                        // no-people texts that the error branches replace with their own.
                        showResults(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_users);
                        titleText.setText(R.string.you_dont_have_any_people_near);
                        briefText.setText(R.string.no_one_found_update);
                    }
                } else {
                    showResults(false);
                    if (ex.getCode() == ParseException.CONNECTION_FAILED) {
                        imageView.setImageResource(R.drawable.ic_blocker_large_connection_grey1);
                        titleText.setText(R.string.not_internet_connection);
                        briefText.setText(R.string.settings_no_inte);
                    } else if (ex.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        // An invalid session ends the user's login and replaces the task's
                        // activities with the welcome screen, leaving this fragment's views as
                        // they were.
                        ParseUser.logOut();
                        DialogUtils.openActivityAsRoot(getActivity(), WelcomeActivity.class);
                    } else {
                        imageView.setImageResource(R.drawable.ic_close);
                        titleText.setText(R.string.error_ocurred);
                        briefText.setText(ex.getLocalizedMessage());
                    }
                }

                // Whatever the outcome, this stops a pull-to-refresh spinner started by the
                // refresh listener.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLoadStarted() {
            }
        };
        // pagedAdapter is created just above, so its callback list holds this callback exactly
        // once.
        if (!pagedAdapter.callbacks.contains(loadCallback)) {
            pagedAdapter.callbacks.add(loadCallback);
        }


        // Asks for high-accuracy fixes about every 10 seconds, and accepts them as often as every
        // 5 seconds when other apps request location.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Does nothing once auto location is off. Otherwise each location in a batch is written to
        // geopoint and saved, so a batch of three fixes issues three saves and the stored geopoint
        // ends at the third.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                if (!currentUser.isAutoLocationEnabled()) {
                    return;
                }


                for (Location location : locationResult.getLocations()) {
                    ParseGeoPoint parseGeoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                    currentUser.put("geopoint", parseGeoPoint);
                    currentUser.setHasGeopoint(true);
                    currentUser.saveInBackground();
                }
            }
        };

        // The spotlight strip scrolls horizontally and is backed by users through usersAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spotlightList.setAdapter(usersAdapter);
        // Keeps up to 12 off-screen item views bound, so short scrolls back and forth don't rebind
        // them.
        spotlightList.setItemViewCacheSize(12);
        spotlightList.setHasFixedSize(true);
        spotlightList.setNestedScrollingEnabled(true);
        spotlightList.setBackgroundResource(R.color.white);
        spotlightList.setBackgroundColor(Color.WHITE);
        spotlightList.setLayoutManager(linearLayoutManager);


        // Premium users see the plain paged adapter without ads; everyone else sees the ad wrapper
        // around it.
        if (!currentUser.isPremium()) {
            recyclerView.setAdapter(adsAdapter);
        } else {
            recyclerView.setAdapter(pagedAdapter);
        }

        recyclerView.setItemViewCacheSize(12);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The scroll listener gets a reference to this fragment, which gives it access to
        // pageIndex and pagedAdapter.
        recyclerView.addOnScrollListener(new NearbyScrollListener(this));

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A pull-to-refresh starts again from the first page.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            // Resets the page so loadUsersNearby loads the first page again rather than the one
            // last loaded.
            pageIndex = 0;
            loadUsersNearby(currentUser);
        });

        // Dismissing the panel clears the same flag the load callback clears, so it does not
        // reappear on the next visit.
        okButton.setOnClickListener((view1) -> {
            preferencesHelper.putBoolean("IS_NEARBY_NEW", false);
            nearbyExplanationView.setVisibility(View.GONE);
        });

        // Only acts when auto location is on. A granted permission with a known last location
        // saves the geopoint and loads page 0 through onLocationFetched.
        requestLocationPermission();

        return view;
    }


    /**
     * Opens the filter bottom sheet fully expanded and fills its controls from the user's current
     * preferences, then attaches listeners that write each change straight into currentUser
     * without saving. Confirm saves and reloads the screen. Decline only closes the sheet, so
     * edits made before it stay on the in-memory user object but are not saved by this dialog.
     */
    public void showFilterDialog(AppUser currentUser, Activity activity) {


        FilterDialog dialog = new FilterDialog(activity);
        dialog.setContentView(R.layout.layout_nearby_filter);

        filterDialog = dialog;
        dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        ProgressBar progressBar = dialog.findViewById(R.id.loading);
        LinearLayout layoutContent = dialog.findViewById(R.id.content);
        FrameLayout locationInput = dialog.findViewById(R.id.locationInput);
        TextView locationLabel = dialog.findViewById(R.id.cityLabel);
        TextView rangeBarLabel = dialog.findViewById(R.id.rangeBarLabel);
        RadioGroup radioGroup = dialog.findViewById(R.id.gender_radio_group);
        RadioGroup radioFilterGroup = dialog.findViewById(R.id.filter_radio_group);
        ImageView filterDecline = dialog.findViewById(R.id.filter_decline);
        ImageView filterConfirm = dialog.findViewById(R.id.filter_confirm);
        RangeSeekBar rangeBar = dialog.findViewById(R.id.rangeBar);
        TextView rangeBarDistanceLabel = dialog.findViewById(R.id.rangeBarDistanceLabel);
        RangeSeekBar rangeBarDistance = dialog.findViewById(R.id.rangeBar_distance);
        RadioButton male = dialog.findViewById(R.id.radio_male);
        RadioButton female = dialog.findViewById(R.id.radio_female);
        RadioButton male_female = dialog.findViewById(R.id.radio_both);
        RadioButton radio_filter_all = dialog.findViewById(R.id.radio_filter_all);
        RadioButton radio_filter_online = dialog.findViewById(R.id.radio_filter_online);
        RadioButton radio_filter_new = dialog.findViewById(R.id.radio_filter_new);

        // The content is hidden while it is filled in. Filling runs synchronously up to the point
        // where it becomes visible again, so the progress bar shows only for that span.
        layoutContent.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // A city name appears only when location is manual and a city is stored; otherwise the
        // generic nearby text is shown. getLocationCity must be non-null for isEmpty to be called.
        if (!currentUser.isAutoLocationEnabled() && !currentUser.getLocationCity().isEmpty()) {
            locationLabel.setText(currentUser.getLocationCity());
        } else {
            locationLabel.setText(R.string.people_nearby);
        }


        // The age slider spans 18 to 80 with both thumbs placed at the stored minimum and maximum.
        if (rangeBar != null) {
            rangeBar.setSeekBarMode(RangeSeekBar.SEEKBAR_MODE_RANGE);
            rangeBar.setRange(18, 80);
            rangeBar.setProgress(currentUser.getPrefMinAge(), currentUser.getPrefMaxAge());
            rangeBar.setTickMarkMode(0);
            rangeBar.setTickMarkGravity(1);
        }

        if (rangeBarDistance != null) {
            rangeBarDistance.setSeekBarMode(RangeSeekBar.SEEKBAR_MODE_SINGLE);
            // The distance slider spans 2 to 20000 and uses the same value the query reads as
            // kilometres. A stored distanceFilter of 50 places the thumb at 50 and limits results
            // to 50 km.
            rangeBarDistance.setRange(2, 20000);
            rangeBarDistance.setValue(currentUser.getDistanceFilter());
            rangeBarDistance.setTickMarkMode(0);
            rangeBarDistance.setTickMarkGravity(1);
        }

        if (rangeBarLabel != null) {
            // Formats with Locale.US, so the label always uses ASCII digits, for example "25 -
            // 30".
            rangeBarLabel.setText(String.format(Locale.US, "%d - %d",
                    currentUser.getPrefMinAge(),
                    currentUser.getPrefMaxAge()));
        }

        if (rangeBarDistanceLabel != null) {
            rangeBarDistanceLabel.setText(String.format(Locale.US, Application.getInstance().getString(R.string.distance_range_filter),
                    currentUser.getDistanceFilter()));
        }


        // This fetch is not awaited either; the controls below are filled from the values already
        // on the object.
        currentUser.fetchInBackground();

        // Only "male", "female" and "both" check a button; any other value leaves the gender group
        // with nothing checked.
        switch (currentUser.getPrefGender()) {
            case ("male"): {
                male.setChecked(true);
                break;
            }
            case ("female"): {
                female.setChecked(true);
                break;
            }
            case ("both"): {
                male_female.setChecked(true);
                break;
            }
        }

        // A null prefStatus counts as "all". Values other than all, online or new leave the status
        // group with nothing checked, even though the grid query still sorts them by moveToTop.
        String filterStatus = currentUser.getString("prefStatus") != null ?
                currentUser.getString("prefStatus") : "all";
        switch (filterStatus) {
            case ("all"): {
                radio_filter_all.setChecked(true);
                break;
            }
            case ("online"): {
                radio_filter_online.setChecked(true);
                break;
            }
            case ("new"): {
                radio_filter_new.setChecked(true);
                break;
            }
        }

        layoutContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Listeners are attached only after the initial setChecked calls, so filling the dialog
        // does not write those values back into currentUser.
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                    onGenderChecked(currentUser, group, checkedId));
        }

        if (radioFilterGroup != null) {
            radioFilterGroup.setOnCheckedChangeListener((group, checkedId) ->
                    onFilterStatusChecked(currentUser, group, checkedId));
        }

        // The float thumb values are truncated to whole years, so 24.7 becomes 24 for both the
        // label and the stored preference.
        rangeBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                rangeBarLabel.setText(String.format(Locale.US, "%d - %d", (int) leftValue, (int) rightValue));
                currentUser.setPrefMinAge((int) leftValue);
                currentUser.setPrefMaxAge((int) rightValue);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // The single thumb's left value becomes distanceFilter as a truncated int, which is the
        // radius the next grid query will use.
        rangeBarDistance.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                rangeBarDistanceLabel.setText(String.format(Locale.US, Application.getInstance().getString(R.string.distance_range_filter),
                        (int) leftValue));
                currentUser.put("distanceFilter", (int) leftValue);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Cancelling only closes the sheet; nothing is saved and the screen is not reloaded.
        if (filterDecline != null) {
            filterDecline.setOnClickListener(v -> {
                if (filterDialog.isShowing()) {
                    filterDialog.cancel();
                }
            });
        }

        if (filterConfirm != null) {
            // Confirming goes through saveFiltersAndReload, which uses the activity passed in to
            // reach the fragment manager.
            filterConfirm.setOnClickListener(v -> saveFiltersAndReload(currentUser, activity, v));
        }

        if (locationInput != null) {
            // The sheet closes before ManualLocationActivity opens, so the user returns to this
            // screen without it.
            locationInput.setOnClickListener(v -> {
                if (filterDialog.isShowing()) {
                    filterDialog.cancel();
                }
                DialogUtils.openActivity(activity, ManualLocationActivity.class);
            });
        }

    }


    /**
     * Maps the checked radio id to the prefStatus string the grid query switches on; an
     * unrecognised id leaves the field unchanged.
     */
    public static void onFilterStatusChecked(AppUser currentUser, RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radio_filter_all) {
            currentUser.put("prefStatus", "all");
        } else if (checkedId == R.id.radio_filter_online) {
            currentUser.put("prefStatus", "online");
        } else if (checkedId == R.id.radio_filter_new) {
            currentUser.put("prefStatus", "new");
        }
    }

    /**
     * Maps the checked radio id to prefGender, whose "both" value turns off the gender constraint
     * in the grid query; an unrecognised id leaves the field unchanged.
     */
    public static void onGenderChecked(AppUser currentUser, RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radio_male) {
            currentUser.put("prefGender", "male");
        } else if (checkedId == R.id.radio_female) {
            currentUser.put("prefGender", "female");
        } else if (checkedId == R.id.radio_both) {
            currentUser.put("prefGender", "both");
        }
    }


    /**
     * Closes the sheet, starts a background save of the edited preferences, and then swaps in a
     * new fragment instance. Its onCreateView rebuilds both the query lambda and the adapters. The
     * save is not awaited before the swap.
     */
    public void saveFiltersAndReload(AppUser currentUser, Activity activity, View view) {
        if (filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        currentUser.saveInBackground();
        currentUser.fetchIfNeededInBackground();
        // The cast requires the activity to be HomeActivity, whose frame_layout container holds
        // this fragment.
        FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, new NearbyUsersFragment());
        fragmentTransaction.commit();
    }

    /**
     * Opens PopularityActivity from the given activity, using the same helper the dialog uses for
     * the manual location screen.
     */
    public void openPopularity(Activity activity) {
        DialogUtils.openActivity(activity, PopularityActivity.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button acts as a back press. The method still returns the parent's
        // result instead of consuming the event.
        if (itemId == android.R.id.home) {
            Objects.requireNonNull(getActivity()).onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Paired with onResume, which registers the updates again when auto location is on.
        super.onPause();
        stopLocationUpdates();
    }

    public final void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permiso needs the raw result to decide which of its pending requests to complete and to
        // call their callbacks.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Permiso.getInstance().setActivity(Objects.requireNonNull(getActivity()));
        // loadUsersNearby uses the current pageIndex, which onCreateView leaves at 0 and
        // pull-to-refresh also resets to 0.
        loadUsersNearby(currentUser);
        users.clear();
        users.add(currentUser);
        usersAdapter.notifyDataSetChanged();

        List<AppUser> blockedUsers = new ArrayList<>();
        blockedUsers.add(currentUser);

        // The spotlight query repeats the grid's exclusion and distance rules but drops the name,
        // gender, age, preferred gender and status filters.
        final ParseQuery<AppUser> moveToTopQuery = AppUser.getQuery();
        moveToTopQuery.whereNotEqualTo("objectId", currentUser.getObjectId());
        moveToTopQuery.whereEqualTo("hasGeopoint", true);
        moveToTopQuery.whereExists("photos");
        moveToTopQuery.whereNotEqualTo("photos", null);
        moveToTopQuery.whereExists("birthday");
        moveToTopQuery.whereWithinKilometers("geopoint", currentUser.getGeopoint(), currentUser.getDistanceFilter());
        moveToTopQuery.whereNotEqualTo("privacyAlmostInvisible", true);

        moveToTopQuery.whereNotContainedIn("blockedUsers", blockedUsers);
        // Keeps users whose getMoreVisits time is now or later, and orders them so the one ending
        // soonest comes first.
        moveToTopQuery.whereGreaterThanOrEqualTo("getMoreVisits", new Date());
        moveToTopQuery.orderByAscending("getMoreVisits");
        moveToTopQuery.whereNotEqualTo("activationStatus", true);

        if (currentUser.getExcludedUsers() != null && currentUser.getExcludedUsers().size() > 0) {
            List<String> mutedMatches = new ArrayList<>();
            for (AppUser match : currentUser.getExcludedUsers()) {
                if (!mutedMatches.contains(match.getObjectId())) {
                    mutedMatches.add(match.getObjectId());
                }
            }
            moveToTopQuery.whereNotContainedIn("objectId", mutedMatches);
        }

        moveToTopQuery.findInBackground(new SpotlightUsersCallback(this));

        // Re-registering here undoes onPause. Turning auto location off removes any registration
        // left from earlier.
        if (currentUser.isAutoLocationEnabled()) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.getMainLooper());
        } else {
            stopLocationUpdates();
        }
    }

    /**
     * Static wrapper so the anonymous permission callback can start the settings check on a given
     * fragment.
     */
    public static void runLocationSettingsCheck(NearbyUsersFragment fragment) {
        fragment.checkLocationSettings();
    }

    /**
     * Asks Play services whether the device settings satisfy locationRequest. Success starts or
     * stops updates through onLocationSettingsResult. A resolvable failure shows the system
     * dialog, while any other failure is dropped without a message.
     */
    public final void checkLocationSettings() {
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        // With no request built yet, the settings check runs on an empty list.
        if (locationRequest != null) {
            locationRequests.add(locationRequest);
        }

        Task task = LocationServices.getSettingsClient(getActivity()).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build());

        // Registering with the activity removes the listener automatically when that activity
        // stops.
        task.addOnSuccessListener(getActivity(), (OnSuccessListener<LocationSettingsResponse>) this::onLocationSettingsResult);

        if (getActivity() == null) return;
        task.addOnFailureListener(getActivity(), e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(getActivity(), REQUEST_CHECK_LOCATION_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Ignore the error.
                }
            }
        });
    }

    /**
     * The response itself is not read; only the user's auto location flag decides whether updates
     * start or stop.
     */
    public void onLocationSettingsResult(LocationSettingsResponse response) {
        if (currentUser.isAutoLocationEnabled()) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.getMainLooper());
        } else {
            stopLocationUpdates();
        }
    }

    /**
     * Used before Android M, where location permission is granted at install time, so no runtime
     * request is needed. A last location is saved through saveLocation, and a failed task falls
     * back to the settings check.
     */
    public final void fetchLastLocation() {

        if (!currentUser.isAutoLocationEnabled()) {
            return;
        }

        Task<Location> task = fusedLocationClient.getLastLocation();

        // Binding the listener to the activity means it is dropped if the activity stops before
        // the task completes.
        task.addOnSuccessListener(Objects.requireNonNull(getActivity()), this::saveLocation);

        task.addOnFailureListener(
                e -> checkLocationSettings());
    }

    public final void requestLocationPermission() {
        // With manual location there is nothing to request, and no automatic page load happens
        // from here.
        if (!currentUser.isAutoLocationEnabled()) {
            return;
        }

        // Fine and coarse location are requested together. When a rationale is needed, Permiso
        // shows it in a dialog with the permission message.
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onRationaleRequested(IOnRationaleProvided request, String... permission) {
                Permiso.getInstance().showRationaleInDialog(
                        null,
                        getString(R.string.msg_permission_required),
                        null,
                        request
                );
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onPermissionResult(ResultSet result) {
                // When any permission is denied nothing happens here, so the grid keeps whatever
                // state it already shows.
                if (result.areAllPermissionsGranted()) {
                    Task<Location> task = fusedLocationClient.getLastLocation();
                    task.addOnSuccessListener(Objects.requireNonNull(getActivity()), this::onLocationFetched);
                    task.addOnFailureListener(
                            e -> runLocationSettingsCheck(NearbyUsersFragment.this));
                }
            }

            // Unlike saveLocation, this does not wait for the save. Page 0 loads at once with the
            // geopoint already set on the local object, and a null location leads to the settings
            // check instead.
            public void onLocationFetched(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    ParseGeoPoint geopoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                    currentUser.put("geopoint", geopoint);
                    currentUser.setHasGeopoint(true);
                    currentUser.saveInBackground();
                    pageIndex = 0;
                    pagedAdapter.loadPage(pageIndex);
                } else {

                    runLocationSettingsCheck(NearbyUsersFragment.this);
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Writes the last location into geopoint and waits for the save, which reports through
     * GeoPointSaveCallback. A null location falls back to the settings check.
     */
    public void saveLocation(Location location) {
        // Got last known location. In some rare situations this can be null.
        if (location != null) {

            ParseGeoPoint geopoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
            currentUser.put("geopoint", geopoint);
            currentUser.setHasGeopoint(true);
            currentUser.saveInBackground(new GeoPointSaveCallback(this));
        } else {
            checkLocationSettings();
        }
    }

    /**
     * Once the geopoint is saved, reload the grid. Otherwise show the location error state.
     */
    public void onGeoPointSaved(ParseException ex) {
        if (ex == null) {
            // showLoading runs after the load starts and hides the grid until the load callback
            // calls showResults.
            loadUsersNearby(currentUser);
            showLoading();
        } else {
            showResults(false);
            // A failed save shows the location icon and the permission alert, leaving the grid
            // hidden.
            imageView.setImageResource(R.drawable.ic_location);
            titleText.setText(R.string.permission_alert);
            briefText.setText(R.string.faailed_try_again);
        }
    }

    /**
     * With a geopoint, loads pageIndex and then asks for permission, which, when auto location is
     * on and granted, can reload page 0 through onLocationFetched. Without a geopoint, shows the
     * location-not-found state and tries to get a location.
     */
    public final void loadUsersNearby(AppUser currentUser) {
        if (currentUser.getGeopoint() != null) {

            pagedAdapter.loadPage(pageIndex);
            requestLocationPermission();
        } else {
            showResults(false);
            imageView.setImageResource(R.drawable.ic_location);
            titleText.setText(R.string.loca_n_found);
            briefText.setText(R.string.trying_update);
            // Runtime permissions start at API 23, so older devices go straight to reading the
            // last location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                fetchLastLocation();
            } else {
                // On newer devices the permission result is handled by LocationPermissionCallback,
                // which receives this fragment.
                Permiso.getInstance().requestPermissions(new LocationPermissionCallback(this),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    /**
     * Replaces the strip with the current user followed by the results. A null or empty result
     * leaves the list as onResume set it, with just the current user, and errors are not shown.
     */
    public void onSpotlightUsersFound(List<AppUser> loaded, ParseException ex) {
        if (loaded != null) {

            if (loaded.size() > 0) {

                users.clear();
                users.add(currentUser);
                users.addAll(loaded);
                usersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the grid and the explanation panel and shows the spinner inside emptyLayout; the load
     * callback or onGeoPointSaved later replaces this state.
     */
    public final void showLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        nearbyExplanationView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * true shows the grid. false shows the empty or error view in emptyLayout. Both hide the
     * loading view.
     */
    public final void showResults(boolean hasResults) {
        if (hasResults) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            // The empty view is shown here in every false case; callers set its image and texts
            // before or after this call.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
    }
}
