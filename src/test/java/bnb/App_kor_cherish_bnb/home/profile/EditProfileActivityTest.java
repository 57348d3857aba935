/*
 * Covers the edit profile screen. Its add-photos button opens the uploads screen, an empty name
 * disables saving, and an edited name is saved to the server. A saved photo opens in the
 * full-screen viewer. The photo test first uploads a file and attaches it to the user, then lays
 * out the photo list by hand so its first row exists to be clicked.
 */
package bnb.App_kor_cherish_bnb.home.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.parse.ParseFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.uploads.UploadsActivity;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void editedNameIsSaved() {
        AppUser user = SignedUpUser.create(true);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.addPhotosButton.performClick();
        assertEquals(UploadsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An empty name keeps save disabled.
        activity.nameText.setText("");
        assertFalse(activity.saveButton.isEnabled());
        activity.nameText.setText("Edited Eve");
        activity.saveButton.performClick();
        // Saving finishes the screen; the server copy is read only after that.
        Backend.await(activity::isFinishing);
        assertEquals("Edited Eve", SignedUpUser.onServer(user.getObjectId()).getName());
    }

    @Test
    public void aPhotoOpensFullScreen() {
        AppUser user = SignedUpUser.create(true);
        ParseFile photo = new ParseFile("photo.png", new byte[]{1, 2, 3}, "image/png");
        // The file is saved first, and the user is saved in its callback, so the photo is attached
        // only after the upload completes.
        photo.saveInBackground(e -> {
            user.add("photos", photo);
            user.saveInBackground();
        });
        // Waits for both the added photo and a finished user save; isDirty false means no unsaved
        // local changes.
        Backend.await(() -> user.getPhotos().size() == 1 && !user.isDirty());

        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Measuring and laying out the list by hand creates its rows; without this, getChildAt(0)
        // finds no row.
        activity.photosView.measure(0, 0);
        activity.photosView.layout(0, 0, 1000, 300);
        activity.photosView.getChildAt(0).findViewById(bnb.App_kor_cherish_bnb.R.id.photo_photo).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), open.getComponent().getClassName());

        // The viewer is built from the intent that was started, and its list holds the single
        // photo.
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, open).setup().get();
        assertEquals(1, viewer.photoList.getAdapter().getItemCount());
        // The intent carries the user as a parcelable, with the photo URL unchanged.
        assertEquals(photo.getUrl(), ((AppUser) open.getParcelableExtra("userObject")).getPhotos().get(0).getUrl());
    }
}
