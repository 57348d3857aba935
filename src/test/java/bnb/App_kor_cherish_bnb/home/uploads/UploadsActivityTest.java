/*
 * Drives the uploads screen's photo grid. Each pick clicks the gallery tile, answers the captured
 * gallery request with a temporary file and waits for one more tile. The test then sets an avatar
 * and checks on the server that the photos keep their pick order and that the avatar still points
 * at the same photo after a later pick.
 */
package bnb.App_kor_cherish_bnb.home.uploads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;

@RunWith(RobolectricTestRunner.class)
public class UploadsActivityTest {

    /** Picks a new image from the gallery tile; answers the url of the tile that it adds. */
    private static String pick(UploadsActivity activity) throws Exception {
        int tiles = activity.photoFragment.items.size();
        // Measuring and laying out the grid creates its child views; without this, getChildAt has
        // nothing to click.
        activity.photoFragment.grid.measure(0, 0);
        activity.photoFragment.grid.layout(0, 0, 900, 900);
        activity.photoFragment.grid.getChildAt(1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.GET_CONTENT", gallery.getAction());

        File picked = File.createTempFile("picked", ".jpg");
        // The third byte is the current tile count, so each picked file has different content.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) tiles});
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Backend.await(() -> activity.photoFragment.items.size() == tiles + 1);
        // The new tile is appended, so with tiles = 4 before the pick it sits at index 4.
        return activity.photoFragment.items.get(tiles).getSource();
    }

    @Test
    public void pickedPhotosAreAddedInOrderAndTheAvatarStays() throws Exception {
        AppUser user = SignedUpUser.create(true);
        UploadsActivity activity = Robolectric.buildActivity(UploadsActivity.class).setup().get();
        List<String> uploaded = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            uploaded.add(pick(activity));
        }
        // The third photo becomes the avatar (its tile follows the camera and gallery tiles).
        activity.photoFragment.grid.getChildAt(4).performClick();
        Backend.await(() -> SignedUpUser.onServer(user.getObjectId()).getAvatarPosition() == 2);
        // A fifth pick comes after the avatar is set; the avatar must still point to the third
        // photo.
        uploaded.add(pick(activity));

        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        List<String> kept = new ArrayList<>();
        saved.getPhotos().forEach(photo -> kept.add(photo.getUrl()));
        assertEquals(uploaded, kept);
        assertEquals(uploaded.get(2), saved.getPhotos().get(saved.getAvatarPosition()).getUrl());
    }
}
