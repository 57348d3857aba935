package bnb.App_kor_cherish_bnb.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.auth.WelcomeActivity;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.callbacks.DialogUtils;
import app.home.HomeGetCallback;
import app.live.list.LiveBroadcastFragment;
import app.location.callbacks.EncountersFragment;
import app.message.AppUser;
import app.nearby.NearbyUsersFragment;
import app.profile.MyProfileFragment;

import com.app.ui.connections.ConnectionsFragment;
import com.greysonparrelli.permiso.Permiso;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * The home screen: five tabs (people nearby, encounters, live streams, connections, my profile) in
 * R.id.frame_layout, and a toolbar whose title and two icons the shown fragment sets. A toolbar
 * icon calls the shown fragment's handler that the icon names. A push opens it with the extras
 * "user_to_id" and "extra_type", which pick the tab to show.
 */
public class HomeActivity extends AppCompatActivity {

    /** Tab names; the fragments pass them as the tag of their toolbar calls. */
    public static final String NEAR_BY = "NEAR_BY";
    public static final String ENCOUNTERS = "ENCOUNTERS";
    public static final String STREAMING = "STREAMING";
    public static final String CONNECTIONS = "CONNECTIONS";
    public static final String MY_PROFILE = "MY_PROFILE";

    public Toolbar toolbar;
    public TextView toolbarTitle, connectionsBadge;
    public ImageView leftIcon, rightIcon;
    public TextView nearbyTab, encountersTab, liveTab, connectionsTab, profileTab;
    /** The tab shown now, one of the names above. */
    public String currentTab;
    public AppUser currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AppUser.getCurrentUser();
        // No signed-in user: the screen returns before setContentView, so no view below is
        // touched.
        if (currentUser == null) {
            DialogUtils.openActivityAsRoot(this, WelcomeActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        leftIcon = findViewById(R.id.toolbar_left_icon);
        rightIcon = findViewById(R.id.toolbar_right_icon);
        connectionsBadge = findViewById(R.id.tab_connections_badge);
        nearbyTab = findViewById(R.id.tab_nearby);
        encountersTab = findViewById(R.id.tab_encounters);
        liveTab = findViewById(R.id.tab_live);
        connectionsTab = findViewById(R.id.tab_connections);
        profileTab = findViewById(R.id.tab_profile);

        // Both icons share one handler, which tells them apart by the resource id that setIcon
        // stores as their tag.
        leftIcon.setOnClickListener(this::onToolbarIconClick);
        rightIcon.setOnClickListener(this::onToolbarIconClick);
        nearbyTab.setOnClickListener(v -> openTab(NEAR_BY));
        encountersTab.setOnClickListener(v -> openTab(ENCOUNTERS));
        liveTab.setOnClickListener(v -> openTab(STREAMING));
        connectionsTab.setOnClickListener(v -> openTab(CONNECTIONS));
        profileTab.setOnClickListener(v -> openTab(MY_PROFILE));

        // It is set again in onResume, so Permiso asks through this screen after another screen
        // has had it.
        Permiso.getInstance().setActivity(this);
        // The result comes back in onUserFetched.
        currentUser.fetchInBackground(new HomeGetCallback(this));
        // With no push extras and no tab shown yet, this opens NEAR_BY.
        openTabFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest push, not the one that first opened
        // the screen.
        setIntent(intent);
        openTabFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Permiso.getInstance().setActivity(this);
    }

    /**
     * The signed-in user, fetched again when the screen opens. A session that the server no
     * longer knows signs the user out and goes back to the welcome screen.
     */
    public void onUserFetched(AppUser user, ParseException e) {
        if (e == null) {
            // A fetch with no error and no user keeps the user already held.
            if (user != null) {
                currentUser = user;
            }
        } else if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
            ParseUser.logOut();
            DialogUtils.openActivityAsRoot(this, WelcomeActivity.class);
            finish();
        }
    }

    /** Shows the tab that a push names: live streams, or the connections for the people kinds. */
    public void openTabFromIntent(Intent intent) {
        String type = intent.getStringExtra("extra_type");
        String userId = intent.getStringExtra("user_to_id");
        if ("VISITOR".equals(type) || "FAVORITED_YOU".equals(type) || "MATCHES".equals(type)) {
            openTab(CONNECTIONS);
        } else if ("MESSAGES".equals(type)) {
            // For a message push the connections tab is shown underneath and the chat is opened
            // above it.
            openTab(CONNECTIONS);
            openChat(userId);
        } else if ("DATOO_LIVE".equals(type)) {
            openTab(STREAMING);
        } else if (currentTab == null) {
            openTab(NEAR_BY);
        }
    }

    /** Opens the chat with the user whose message push opened this screen. */
    public void openChat(String userId) {
        DialogUtils.startActivityWithExtra(this, ChatActivity.class, ChatActivity.EXTRA_USER_ID, userId);
    }

    /** Replaces the fragment in R.id.frame_layout with a new one of the named tab. */
    public void openTab(String tab) {
        Fragment fragment;
        if (ENCOUNTERS.equals(tab)) {
            fragment = new EncountersFragment();
        } else if (STREAMING.equals(tab)) {
            fragment = new LiveBroadcastFragment();
        } else if (CONNECTIONS.equals(tab)) {
            fragment = new ConnectionsFragment();
        } else if (MY_PROFILE.equals(tab)) {
            fragment = new MyProfileFragment();
        } else {
            // Any other name, null included, falls back to nearby, and currentTab stores NEAR_BY,
            // never the unknown name.
            tab = NEAR_BY;
            fragment = new NearbyUsersFragment();
        }
        // currentTab is set before the commit. The new fragment's toolbar calls, made while
        // commitNow runs, are then matched against this tab and not dropped.
        currentTab = tab;
        nearbyTab.setSelected(NEAR_BY.equals(tab));
        encountersTab.setSelected(ENCOUNTERS.equals(tab));
        liveTab.setSelected(STREAMING.equals(tab));
        connectionsTab.setSelected(CONNECTIONS.equals(tab));
        profileTab.setSelected(MY_PROFILE.equals(tab));
        // The icons are cleared (0) until the shown fragment sets its own.
        setToolbar(getTabTitle(tab), 0, 0);
        // commitNow runs the replace before returning, so getCurrentFragment gives the new
        // fragment right after. The old one is not kept on a back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commitNow();
    }

    /** The fragment shown in R.id.frame_layout, or null. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The live and my-profile tabs: their title and two icons, when the tab is the one shown. */
    public void setNavigationIcons(int leftIconRes, int rightIconRes, String tag) {
        // Calls from a fragment that is no longer shown are dropped. tag must not be null.
        if (tag.equals(currentTab)) {
            setToolbar(getTabTitle(tag), leftIconRes, rightIconRes);
        }
    }

    /** The nearby tab: its title, the popularity icon on the left and the given icon on the right. */
    public void setupToolbar(String title, int rightIconRes, String tag) {
        if (tag.equals(currentTab)) {
            // The popularity icon depends on currentUser, which onUserFetched may replace after
            // the fetch.
            setToolbar(title, DialogUtils.getPopularityLevelIcon(currentUser), rightIconRes);
        }
    }

    /**
     * The connections tab's badge shows the count (hidden at 0); when the tab is shown, the toolbar
     * shows its title, the popularity icon and the given right icon (none for 0).
     */
    public void updateBadge(int count, int rightIconRes, String tag) {
        // The badge is updated whatever tab is shown. Only the toolbar waits for the connections
        // tab.
        connectionsBadge.setText(String.valueOf(count));
        connectionsBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (tag.equals(currentTab)) {
            setToolbar(getTabTitle(tag), DialogUtils.getPopularityLevelIcon(currentUser), rightIconRes);
        }
    }

    /** Calls the shown fragment's handler that the clicked icon names. */
    public void onToolbarIconClick(View view) {
        // The tag is the icon's resource id as set by setIcon, 0 for none. The same id leads to
        // different handlers depending on the fragment shown.
        int icon = view.getTag() == null ? 0 : (Integer) view.getTag();
        Fragment fragment = getCurrentFragment();
        if (icon == R.drawable.ic_navigation_bar_settings && fragment instanceof MyProfileFragment) {
            ((MyProfileFragment) fragment).openSettings(this);
        } else if (icon == R.drawable.ic_navigation_bar_edit_profile && fragment instanceof MyProfileFragment) {
            ((MyProfileFragment) fragment).openEditProfile(this);
        } else if (icon == R.drawable.ic_navigation_bar_wallet && fragment instanceof LiveBroadcastFragment) {
            ((LiveBroadcastFragment) fragment).openWallet(this);
        } else if (icon == R.drawable.ic_navigation_bar_filter && fragment instanceof LiveBroadcastFragment) {
            ((LiveBroadcastFragment) fragment).showFilterDialog(this, currentUser);
        } else if (icon == R.drawable.ic_navigation_bar_filter && fragment instanceof NearbyUsersFragment) {
            ((NearbyUsersFragment) fragment).showFilterDialog(currentUser, this);
        } else if (icon == DialogUtils.getPopularityLevelIcon(currentUser) && fragment instanceof NearbyUsersFragment) {
            ((NearbyUsersFragment) fragment).openPopularity(this);
        } else if (icon == DialogUtils.getPopularityLevelIcon(currentUser) && fragment instanceof ConnectionsFragment) {
            ((ConnectionsFragment) fragment).openPopularity(this);
        }
    }

    /** Results of activities started by the shown fragment through this activity go to it too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        // Codes above 16 bits belong to the fragments' own launchers, which super delivered.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Permission answers go to the shown fragment and to Permiso, which the fragments ask through. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Permiso gets the answer after the fragment, whatever the fragment did with it.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    private void setToolbar(String title, int leftIconRes, int rightIconRes) {
        toolbarTitle.setText(title);
        setIcon(leftIcon, leftIconRes);
        setIcon(rightIcon, rightIconRes);
    }

    /**
     * The tag is the only record of which icon is shown, and onToolbarIconClick reads it.
     */
    private static void setIcon(ImageView icon, int res) {
        icon.setTag(res);
        icon.setImageResource(res);
        // INVISIBLE, not GONE, keeps the icon's space, so the title doesn't shift when an icon is
        // missing.
        icon.setVisibility(res == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * tab is never null here: openTab normalizes it, and the other callers pass a tag equal to
     * currentTab. A null would throw in the switch.
     */
    private String getTabTitle(String tab) {
        switch (tab) {
            case ENCOUNTERS:
                return getString(R.string.home_tab_encounters);
            case STREAMING:
                return getString(R.string.home_tab_live);
            case CONNECTIONS:
                return getString(R.string.home_tab_connections);
            case MY_PROFILE:
                return getString(R.string.home_tab_profile);
            // Unknown names get the nearby title, matching openTab's fallback.
            default:
                return getString(R.string.people_nearby);
        }
    }
}
