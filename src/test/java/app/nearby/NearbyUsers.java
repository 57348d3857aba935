package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.message.AppUser;
import bnb.App_kor_cherish_bnb.Backend;

/**
 * Test users of the nearby, encounters and popularity tests, signed up through the app's client
 * with what the nearby lists ask for (name, gender, birthday, age 25, a photo, a geopoint).
 */
public final class NearbyUsers {

    private static ParseFile photo;

    private NearbyUsers() {
    }

    /** A spot of the map that no earlier run used, so other runs' users are more than 2 km off. */
    public static ParseGeoPoint newPlace() {
        Random random = new Random();
        // Latitude falls in -60..60 and longitude in -170..170. For example, draws of 0.25 and
        // 0.75 give (-30, 85).
        return new ParseGeoPoint(random.nextDouble() * 120 - 60, random.nextDouble() * 340 - 170);
    }

    /** Signs up a user about 100 m from place (none when place is null); that user is signed in afterwards. */
    public static AppUser signUp(String prefix, ParseGeoPoint place) throws ParseException {
        // Ends any earlier session, so the new user is the one signed in after sign-up.
        ParseUser.logOut();
        AppUser user = new AppUser();
        String name = Backend.unique(prefix);
        user.setUsername(name);
        user.setPassword("secret1");
        user.put("name", name);
        user.put("gender", "female");
        // Uses 25 years of 366 days (9150 days), so the birthday is a few days more than 25 years
        // back. The 25L keeps the product of about 7.9e11 ms in a long; as an int it would
        // overflow.
        user.put("birthday", new Date(System.currentTimeMillis() - 25L * 366 * 24 * 3600 * 1000));
        user.put("age", 25);
        if (place != null) {
            // 0.001 degrees of latitude is about 111 m north of place.
            user.put("geopoint", new ParseGeoPoint(place.getLatitude() + 0.001, place.getLongitude()));
            user.setHasGeopoint(true);
        }
        AtomicReference<Object> done = new AtomicReference<>();
        // The callback stores "ok" or the exception, so the await below ends either way and the
        // assert shows the exception.
        user.signUpInBackground(e -> done.set(e == null ? "ok" : e));
        Backend.await(() -> done.get() != null);
        assertEquals("ok", done.get());
        // One photo file is saved on the first sign-up only and shared by later users while this
        // class stays loaded.
        if (photo == null) {
            photo = new ParseFile("photo.png", new byte[]{1, 2, 3});
            photo.save();
        }
        // The photos are added after sign-up and go to the server by a second save.
        user.put("photos", Collections.singletonList(photo));
        user.save();
        return user;
    }

    /** Permiso is one per process: a request that an earlier test left open would hold new ones back. */
    public static void forgetPermissionRequests() throws Exception {
        // Replaces the private static sInstance with a new instance made through the private
        // constructor. Both names are the library's own, so this breaks if they change.
        java.lang.reflect.Field instance = com.greysonparrelli.permiso.Permiso.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        java.lang.reflect.Constructor<com.greysonparrelli.permiso.Permiso> fresh =
                com.greysonparrelli.permiso.Permiso.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        instance.set(null, fresh.newInstance());
    }

    /** Answers the activity's last permission request, which asks for the fine location, with a denial. */
    public static void denyLocationPermission(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every permission in the request is denied, not only the fine location.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Runs what the denial posts, such as the toast and texts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the user (again). */
    public static AppUser logIn(AppUser user) throws ParseException {
        ParseUser.logOut();
        // The password must match the one set in signUp.
        return (AppUser) ParseUser.logIn(user.getUsername(), "secret1");
    }
}
