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

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.SignedUpUser;

@RunWith(RobolectricTestRunner.class)
public class UploadsActivityTest {

    @Test
    public void aPickedPhotoIsAddedToTheProfile() throws Exception {
        AppUser user = SignedUpUser.create(true);
        UploadsActivity activity = Robolectric.buildActivity(UploadsActivity.class).setup().get();
        activity.photoFragment.grid.measure(0, 0);
        activity.photoFragment.grid.layout(0, 0, 900, 900);
        activity.photoFragment.grid.getChildAt(1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.GET_CONTENT", gallery.getAction());

        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Backend.await(() -> activity.photoFragment.items.size() == 3);

        AppUser saved = SignedUpUser.onServer(user.getObjectId());
        assertEquals(1, saved.getPhotos().size());
        assertEquals(activity.photoFragment.items.get(2).getSource(), saved.getPhotos().get(0).getUrl());
    }
}
