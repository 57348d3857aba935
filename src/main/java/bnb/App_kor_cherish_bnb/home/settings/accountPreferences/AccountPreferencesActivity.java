/*
 * Copies three boolean fields of the current user onto switches when the screen opens, and writes
 * all three back together when Save is pressed. Toggling a switch alone therefore changes nothing
 * stored. The save runs in the background through the shared ActivitySaveCallback while the
 * loading dialog shows.
 */
package bnb.App_kor_cherish_bnb.home.settings.accountPreferences;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.ActivitySaveCallback;
import app.callbacks.DialogUtils;
import app.message.AppUser;

import java.util.Objects;

/**
 * Edits the signed-in user's privacy preferences that the other screens read: almost invisible
 * ("privacyAlmostInvisible", left out of the nearby and live lists), online status shown
 * ("onlineStatusVisible") and distance shown ("distanceVisible"), and saves them to the user.
 */
public class AccountPreferencesActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public SwitchCompat almostInvisibleSwitch, onlineStatusSwitch, distanceSwitch;
    public ImageButton saveButton;
    public AppUser currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_preferences);
        toolbar = findViewById(R.id.toolbar);
        almostInvisibleSwitch = findViewById(R.id.almost_invisible);
        onlineStatusSwitch = findViewById(R.id.online_status_visible);
        distanceSwitch = findViewById(R.id.distance_visible);
        saveButton = findViewById(R.id.save_button);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.label_preferences));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentUser = AppUser.getCurrentUser();
        // Without a signed-in user the screen closes before any switch is read or the save button
        // is wired, so save() never runs with a null user.
        if (currentUser == null) {
            finish();
            return;
        }
        // This field is read by its raw key, while the other two go through AppUser accessors; all
        // three are written back by key in save().
        almostInvisibleSwitch.setChecked(currentUser.getBoolean("privacyAlmostInvisible"));
        onlineStatusSwitch.setChecked(currentUser.isOnlineStatusVisible());
        distanceSwitch.setChecked(currentUser.isDistanceVisible());
        saveButton.setOnClickListener(v -> save());
    }

    public void save() {
        // The switches' current states overwrite the stored values, including ones the user did
        // not touch.
        currentUser.put("privacyAlmostInvisible", almostInvisibleSwitch.isChecked());
        currentUser.put("onlineStatusVisible", onlineStatusSwitch.isChecked());
        currentUser.put("distanceVisible", distanceSwitch.isChecked());
        DialogUtils.showLoading(this, false);
        currentUser.saveInBackground(new ActivitySaveCallback(currentUser, null, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
