/*
 * Reads the user from the intent and closes at once when there is none. It draws whatever data the
 * object already holds, then fetches it if needed and draws again on success, so a bare pointer
 * from a list fills in once loaded. The "own" flag picks the two buttons' labels and actions: edit
 * and upload for the signed-in user, chat and report/block for anyone else.
 */
package bnb.App_kor_cherish_bnb.home.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;
import bnb.App_kor_cherish_bnb.modules.circularimageview.CircleImageView;

import app.callbacks.DialogUtils;
import app.callbacks.EditProfileClickListener;
import app.callbacks.UploadsClickListener;
import app.chat.messages.ProfilePhotoAdapter;
import app.message.AppUser;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A user's profile, opened by AppSession.openUserProfile with the user in "userObject" and "own"
 * when it is the signed-in user's: avatar, name and age, photos (a tap opens the photo viewer).
 * The own profile offers edit profile and add photos; another's offers chat and block/report.
 */
public class UserProfileActivity extends AppCompatActivity {

    /**
     * The openers must put the user and the flag under these keys; a missing flag reads as false.
     */
    public static final String EXTRA_USER_OBJECT = "userObject";
    public static final String EXTRA_OWN = "own";

    public Toolbar toolbar;
    public CircleImageView avatar;
    public TextView nameAgeText;
    public RecyclerView photosView;
    /**
     * What these two buttons do depends only on EXTRA_OWN, set once in onCreate.
     */
    public Button buttonOne, buttonTwo;
    public AppUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        toolbar = findViewById(R.id.toolbar);
        avatar = findViewById(R.id.profile_avatar);
        nameAgeText = findViewById(R.id.profile_name_age);
        photosView = findViewById(R.id.profile_photos);
        buttonOne = findViewById(R.id.profile_button_one);
        buttonTwo = findViewById(R.id.profile_button_two);

        user = getIntent().getParcelableExtra(EXTRA_USER_OBJECT);
        // Closes before the toolbar, fetch or buttons are set up, since all of them need the user.
        if (user == null) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // A user from a list may be a bare pointer: show what is known, then the fetched profile.
        showUser();
        // Redraws only when the fetch succeeded and the screen is not closing; on failure the
        // first draw stays as it is.
        user.fetchIfNeededInBackground((object, e) -> {
            if (e == null && !isFinishing()) {
                showUser();
            }
        });

        // With the flag absent or false, the screen offers chat and report/block.
        if (getIntent().getBooleanExtra(EXTRA_OWN, false)) {
            buttonOne.setText(R.string.label_edit_profile);
            buttonOne.setOnClickListener(new EditProfileClickListener(this));
            buttonTwo.setText(R.string.label_add_photos);
            buttonTwo.setOnClickListener(new UploadsClickListener(this));
        } else {
            buttonOne.setText(R.string.label_chat);
            // ChatActivity gets only the user's objectId, not the user object.
            buttonOne.setOnClickListener(v -> DialogUtils.startActivityWithExtra(this, ChatActivity.class,
                    ChatActivity.EXTRA_USER_ID, user.getObjectId()));
            buttonTwo.setText(R.string.label_report_block);
            // ReportBlockActivity gets the whole user object under its own key.
            buttonTwo.setOnClickListener(v -> startActivity(new Intent(this, ReportBlockActivity.class)
                    .putExtra(ReportBlockActivity.EXTRA_USER_OBJECT, user)));
        }
    }

    public void showUser() {
        // A bare pointer has no fields yet, so nothing is drawn; the fetch callback calls this
        // again once the data is there.
        if (!user.isDataAvailable()) {
            return;
        }
        getSupportActionBar().setTitle(user.getDisplayName());
        DialogUtils.loadAvatar(user, avatar);
        // The age is added only when a birthday is set: for a 27-year-old this shows "Name, 27",
        // and without a birthday just the display name.
        nameAgeText.setText(user.getBirthday() == null ? user.getDisplayName()
                : String.format("%s, %s", user.getDisplayName(), DialogUtils.calculateAge(user.getBirthday())));
        photosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each call sets a new layout manager and adapter over a fresh copy of the user's photos,
        // so a redraw replaces the strip entirely.
        photosView.setAdapter(new ProfilePhotoAdapter(this, new ArrayList<>(user.getPhotos()), user));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
