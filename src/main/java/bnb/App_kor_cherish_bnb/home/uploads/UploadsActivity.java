/*
 * Sets up the toolbar and places one PhotoFragment in R.id.uploads_container, keeping a reference
 * to it in photoFragment.
 */
package bnb.App_kor_cherish_bnb.home.uploads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bnb.App_kor_cherish_bnb.R;

import app.core.home.photo.PhotoFragment;

import java.util.Objects;

/** The user's photo uploads: hosts the PhotoFragment grid that adds photos to the profile. */
public class UploadsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public PhotoFragment photoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploads);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.label_add_photos));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only a fresh start adds the fragment, and commitNow attaches it before onCreate returns.
        // After recreation the fragment manager has already restored it, so it is looked up
        // instead of adding a second copy.
        if (savedInstanceState == null) {
            photoFragment = new PhotoFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.uploads_container, photoFragment).commitNow();
        } else {
            // The cast holds as long as only a PhotoFragment is placed in that container.
            photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.uploads_container);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
