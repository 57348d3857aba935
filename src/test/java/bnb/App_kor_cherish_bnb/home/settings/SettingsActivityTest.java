/*
 * Tests the settings screen and the screens it opens. It checks each row's target activity, plus
 * the help page's address and title. It also checks that the blocked users row is enabled only
 * when someone is blocked, and that the blocked list opens a profile. Finally it checks that basic
 * info and account preferences are saved. Every test starts with SignedUpUser.create(true), and
 * after each save the server copy read through onServer is what is asserted. Sub-screens are built
 * from the intents the settings screen started, so they get the same extras.
 */
package bnb.App_kor_cherish_bnb.home.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.profile.UserProfileActivity;
import bnb.App_kor_cherish_bnb.home.settings.about.AboutActivity;
import bnb.App_kor_cherish_bnb.home.settings.account.AccountActivity;
import bnb.App_kor_cherish_bnb.home.settings.accountPreferences.AccountPreferencesActivity;
import bnb.App_kor_cherish_bnb.home.settings.basicInfo.BasicInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Clicks the view with this id and returns the intent it started; getNextStartedActivity
     * consumes that intent, so each click is read once.
     */
    private static Intent clickAndNext(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SignedUpUser.create(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The signed-up user's email ends with @example.com.
        assertTrue(activity.accountEmailView.getText().toString().endsWith("@example.com"));

        assertEquals(BasicInfoActivity.class.getName(), clickAndNext(activity, R.id.basic_info).getComponent().getClassName());
        assertEquals(AccountActivity.class.getName(), clickAndNext(activity, R.id.account).getComponent().getClassName());
        assertEquals(AccountPreferencesActivity.class.getName(),
                clickAndNext(activity, R.id.account_preference).getComponent().getClassName());
        Intent help = clickAndNext(activity, R.id.help_center);
        assertEquals(WebUrlsActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickAndNext(activity, R.id.about).getComponent().getClassName());

        // The help page opens on the address it was given.
        WebUrlsActivity page = Robolectric.buildActivity(WebUrlsActivity.class, help).setup().get();
        // The help row passes this address; the web view loads it and the action bar shows the
        // help center label.
        assertEquals("https://admin.example/terms/help.php", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.label_help_center), page.getSupportActionBar().getTitle());
    }

    @Test
    public void nothingBlockedDisablesTheBlockedUsersRow() {
        SignedUpUser.create(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no blocked users, the row is disabled and its text is grey.
        assertFalse(activity.blockedUsersLayout.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.gray_24), activity.blockedUsersTextView.getCurrentTextColor());
    }

    @Test
    public void blockedUsersAreListedAndOpened() {
        AppUser blocked = SignedUpUser.create(true);
        blocked.put("name", "Blocked Bea");
        blocked.saveInBackground();
        // The name must be on the server before the list screen loads the blocked user.
        Backend.await(() -> !blocked.isDirty());
        AppUser user = SignedUpUser.create(true);
        // A pointer holding only the objectId; addAllUnique skips it if it is already in the list.
        user.addAllUnique("blockedUsers", Collections.singletonList(AppUser.createWithoutData(AppUser.class, blocked.getObjectId())));
        user.saveInBackground();
        Backend.await(() -> !user.isDirty());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.blockedUsersLayout.isEnabled());
        Intent open = clickAndNext(settings, R.id.blocked_users);
        BlockedUsersActivity activity = Robolectric.buildActivity(BlockedUsersActivity.class, open).setup().get();
        activity.blockedUsersView.measure(0, 0);
        activity.blockedUsersView.layout(0, 0, 1000, 2000);
        // Rows bind only after the blocked users load asynchronously, so every poll lays the list
        // out again until child 0 shows the name.
        Backend.await(() -> {
            activity.blockedUsersView.layout(0, 0, 1000, 2000);
            View row = activity.blockedUsersView.getChildAt(0);
            return row != null && "Blocked Bea".equals(((TextView) row.findViewById(R.id.name)).getText().toString());
        });

        // The click target inside the row has the same blocked_users id as the settings row.
        activity.blockedUsersView.getChildAt(0).findViewById(R.id.blocked_users).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the blocked user.
        assertEquals(blocked.getObjectId(), ((AppUser) profile.getParcelableExtra("userObject")).getObjectId());
    }

    @Test
    public void basicInfoIsSaved() {
        AppUser user = SignedUpUser.create(true);
        BasicInfoActivity activity = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        // Save stays disabled until something has changed.
        assertFalse(activity.saveButton.isEnabled());
        activity.birthdayText.setText("1990-05-17");
        activity.findViewById(R.id.gender_female).performClick();
        activity.saveButton.performClick();
        Backend.await(activity::isFinishing);

        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        assertEquals("female", saved.getString("gender"));
        // GregorianCalendar months start at 0, so 4 is May, matching the 1990-05-17 typed above.
        assertEquals(new java.util.GregorianCalendar(1990, 4, 17).getTime(), saved.getBirthday());
    }

    @Test
    public void accountPreferencesAreSaved() {
        AppUser user = SignedUpUser.create(true);
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        // Online status starts checked.
        assertTrue(activity.onlineStatusSwitch.isChecked());
        // Each click flips its switch: almost invisible becomes true and online status false,
        // while distance, left alone, stays visible.
        activity.almostInvisibleSwitch.performClick();
        activity.onlineStatusSwitch.performClick();
        activity.saveButton.performClick();
        Backend.await(activity::isFinishing);

        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        assertTrue(saved.getBoolean("privacyAlmostInvisible"));
        assertFalse(saved.isOnlineStatusVisible());
        assertTrue(saved.isDistanceVisible());
    }
}
