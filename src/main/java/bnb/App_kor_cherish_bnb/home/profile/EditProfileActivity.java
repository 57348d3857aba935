/*
 * Loads the signed-in user once in onCreate and binds the screen to it. The name field and
 * SubmitButtonWatcher keep Save enabled in step with the text, and Save writes only the trimmed
 * name back to the user. The photo strip uses one list shared with ProfilePhotoAdapter: onResume
 * refills that list from the user's photos each time the screen shows, so photos added in
 * UploadsActivity appear on return.
 */
package bnb.App_kor_cherish_bnb.home.profile;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.ActivitySaveCallback;
import app.callbacks.DialogUtils;
import app.callbacks.SubmitButtonWatcher;
import app.callbacks.UploadsClickListener;
import app.chat.messages.ProfilePhotoAdapter;
import app.message.AppUser;

import com.parse.ParseFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Edits the signed-in user's profile: the name is saved to the user; the photos are shown (a tap
 * opens the photo viewer) and "Add photos" opens UploadsActivity. Save is enabled while a name is
 * entered.
 */
public class EditProfileActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public EditText nameText;
    public ImageButton saveButton;
    public Button addPhotosButton;
    public RecyclerView photosView;
    /**
     * This is the same list handed to ProfilePhotoAdapter; onResume clears and refills it in
     * place, so it must stay this one instance.
     */
    public final List<ParseFile> photos = new ArrayList<>();
    public ProfilePhotoAdapter photoAdapter;
    public AppUser currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        toolbar = findViewById(R.id.toolbar);
        nameText = findViewById(R.id.name);
        saveButton = findViewById(R.id.save_button);
        addPhotosButton = findViewById(R.id.add_photos);
        photosView = findViewById(R.id.photos);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.label_edit_profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentUser = AppUser.getCurrentUser();
        // With no signed-in user the screen closes before any listener or adapter is set, so
        // photoAdapter stays null then.
        if (currentUser == null) {
            finish();
            return;
        }
        nameText.setText(currentUser.getName());
        // Save starts enabled only if the stored name is non-empty; an empty stored name keeps it
        // disabled until the user types.
        saveButton.setEnabled(nameText.length() > 0);
        nameText.addTextChangedListener(new SubmitButtonWatcher(saveButton));
        saveButton.setOnClickListener(v -> save());
        addPhotosButton.setOnClickListener(new UploadsClickListener(this));

        photoAdapter = new ProfilePhotoAdapter(this, photos, currentUser);
        photosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photosView.setAdapter(photoAdapter);
    }

    /** The photos again, as UploadsActivity may have added some. */
    @Override
    public void onResume() {
        super.onResume();
        // Skips the refill when there is no user, since photoAdapter was never created in that
        // case.
        if (currentUser != null) {
            photos.clear();
            photos.addAll(currentUser.getPhotos());
            photoAdapter.notifyDataSetChanged();
        }
    }

    public void save() {
        // Only the name is written; trimming turns "  Ana " into "Ana" before the save.
        currentUser.put("name", nameText.getText().toString().trim());
        DialogUtils.showLoading(this, false);
        // The loading dialog is shown first; the save result goes to ActivitySaveCallback with the
        // user and this activity.
        currentUser.saveInBackground(new ActivitySaveCallback(currentUser, null, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen without saving an edited name.
        finish();
        return true;
    }
}
