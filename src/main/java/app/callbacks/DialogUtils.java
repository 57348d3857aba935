package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.parse.ParseException;
import com.parse.ParseFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.message.AppUser;
import d.b.c.a.AppResources;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.encounters.LikedYouActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

/**
 * The app's small static UI helpers: opening screens, message and loading dialogs, loading user
 * photos into image views, and the texts and dates that several screens show.
 */
public final class DialogUtils {

    /** Highest list position that PhotoListAdapter has faded in so far. */
    public static int lastAnimatedPosition = -1;

    /** A user saved within this time counts as online (PagedUserAdapter's green and orange dot). */
    private static final long ONLINE_MS = 2 * 60 * 1000;

    /**
     * Index 0 serves both the lowest level and any value outside 1 to 4.
     */
    private static final String[] POPULARITY_NAMES = {"Very low", "Low", "Medium", "High", "Very high"};

    /**
     * A single static dialog for the whole app: only one can show at a time, and it holds its
     * activity until hideLoading.
     */
    private static ProgressDialog loading;

    private DialogUtils() {
    }

    public static void openActivity(Activity activity, Class<?> screen) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, screen));
        }
    }

    /** A profile loaded for a dialog (LoadProfileCallback): opens it, or says the load failed. */
    public static void onUserFetched(Activity activity, String key, AppUser user, ParseException e) {
        if (e == null && user != null) {
            // Opened as someone else's profile, so the visit is recorded.
            AppSession.openUserProfile(activity, user, false);
        } else if (activity != null) {
            showMessage(activity, activity.getString(R.string.error_ocurred), true);
        }
    }

    /** A cancelled profile dialog (DialogCancelClickListener) leaves the screen as it is. */
    public static void handleDialogCancel(Activity activity, AppUser profile) {
    }

    public static void startActivityWithExtra(Activity activity, Class<?> screen, String key, String value) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, screen).putExtra(key, value));
        }
    }

    /** Opens the screen that spends credits on the feature (its caller has checked the balance). */
    public static void activateWithCredits(Activity activity, String featureType) {
        startActivityWithExtra(activity, bnb.App_kor_cherish_bnb.home.connections.FeatureActivationActivity.class,
                bnb.App_kor_cherish_bnb.home.connections.FeatureActivationActivity.featureTypeKey, featureType);
    }

    public static void startActivityWithExtras(Activity activity, Class<?> screen, String key1, String value1,
                                               String key2, String value2) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, screen).putExtra(key1, value1).putExtra(key2, value2));
        }
    }

    /** Shows the user's photos full screen, starting at the photo at position. */
    public static void openPhotoViewer(Activity activity, AppUser user, int position) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, bnb.App_kor_cherish_bnb.home.profile.PhotoViewerActivity.class)
                    .putExtra("userObject", user).putExtra("position", position));
        }
    }

    /** Starts the screen as the only one left in a new task, e.g. the welcome screen after a log out. */
    public static void openActivityAsRoot(Activity activity, Class<?> screen) {
        if (activity != null) {
            // CLEAR_TASK takes effect only together with NEW_TASK; it removes the old task's
            // screens so Back can't return to them.
            activity.startActivity(new Intent(activity, screen)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * A tap on a push's in-app notification (CustomPushReceiver) opens what the push's type names,
     * as a tap on its system notification does: the home screen's tab, or chat, for the sender;
     * the liked-you list for a premium user, else the premium offer; the live tab. A push of no
     * known type names no screen.
     */
    public static void onInAppNotificationClick(Activity activity, String senderId, String type, android.view.View view) {
        Intent intent;
        if ("LIKED_YOU".equals(type)) {
            // This branch calls AppUser.getCurrentUser() and expects a signed-in user.
            intent = AppUser.getCurrentUser().isPremium() ? new Intent(activity, LikedYouActivity.class)
                    : new Intent(activity, PaymentsActivity.class).putExtra("PAYMENT_TYPE", "DATOO_PREMIUM")
                    .putExtra("PREMIUM_TYPE", "DATOO_PREMIUM_LIKED");
        } else if (java.util.Arrays.asList("MESSAGES", "VISITOR", "FAVORITED_YOU", "MATCHES", "DATOO_LIVE").contains(type)) {
            // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task, which gets the
            // extras through onNewIntent instead of a new one being stacked.
            intent = new Intent(activity, HomeActivity.class).putExtra("user_to_id", senderId).putExtra("extra_type", type)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // A null or unknown type opens nothing.
            return;
        }
        activity.startActivity(intent);
    }

    /** A dialog with the text and an OK button; an error also gets the alert icon. */
    public static void showMessage(Activity activity, String message, boolean isError) {
        // Showing a dialog on a finishing activity's window throws, so the message is dropped
        // instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (isError) {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
        }
        builder.show();
    }

    /** Shows the one loading dialog until hideLoading; it replaces any earlier one. */
    public static void showLoading(Activity activity, boolean cancelable) {
        // Closes an earlier dialog first so it isn't left showing after the field is overwritten.
        // This also runs when the new dialog is then skipped.
        hideLoading(activity);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        loading.setCancelable(cancelable);
        loading.show();
    }

    /** Closes the loading dialog, if one is showing. */
    public static void hideLoading(Activity activity) {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                // Its window went away with its activity.
            }
        }
        // Cleared even when nothing was showing, so the next showLoading starts fresh.
        loading = null;
    }

    public static void loadAvatar(AppUser user, ImageView view) {
        // A null user or a user with no photos gives a null url, which shows the placeholder.
        loadAvatar(view, photoUrl(user, user == null ? 0 : user.getAvatarPosition()));
    }

    /** A null url leaves the placeholder colour. */
    public static void loadAvatar(ImageView view, String url) {
        ColorDrawable placeholder = new ColorDrawable(AppResources.color(R.color.highlight_light_ripple));
        // The application context ties the request to the app's lifetime, not the screen's, so it
        // isn't paused or cleared when the screen stops.
        Glide.with(view.getContext().getApplicationContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .into(view);
    }

    /** Loads a local file path or a server url. */
    public static void loadImage(String pathOrUrl, ImageView view) {
        loadAvatar(view, pathOrUrl);
    }

    /** For a user without photos: the placeholder colour. */
    public static void setDefaultPhoto(ImageView view, AppUser user) {
        view.setImageDrawable(new ColorDrawable(AppResources.color(R.color.highlight_light_ripple)));
    }

    public static void setUserPhoto(ImageView view, AppUser user, int index) {
        loadAvatar(view, photoUrl(user, index));
    }

    /** The url of the user's photo at index, or of the last one if index is past the end. */
    private static String photoUrl(AppUser user, int index) {
        List<ParseFile> photos = user == null ? null : user.getPhotos();
        if (photos == null || photos.isEmpty()) {
            return null;
        }
        // Clamped at both ends: with 3 photos, index 5 gives photo 2 and index -1 gives photo 0.
        return photos.get(Math.max(0, Math.min(index, photos.size() - 1))).getUrl();
    }

    /** Levels 1 (low) to 4 (highest); anything else is the lowest. */
    public static String getPopularityLevelName(AppUser user) {
        int level = user.getPopularity();
        // For example, level 2 gives "Medium"; levels 0, 5 and -1 all give "Very low".
        return POPULARITY_NAMES[level >= 1 && level <= 4 ? level : 0];
    }

    public static int getPopularityLevelIcon(AppUser user) {
        // Same levels as getPopularityLevelName: 1 to 4 have their own icons, and anything else
        // gets the lowest.
        switch (user.getPopularity()) {
            case 1:
                return R.drawable.ic_popularity_alpha_low;
            case 2:
                return R.drawable.ic_popularity_alpha_medium;
            case 3:
                return R.drawable.ic_popularity_alpha_high;
            case 4:
                return R.drawable.ic_popularity_highest_two;
            default:
                return R.drawable.ic_popularity_alpha_lowest;
        }
    }

    /** The nearby tab's title: the manual city when auto location is off, as the filter sheet shows it. */
    public static String getToolbarTitle(AppUser user) {
        if (!user.isAutoLocationEnabled() && !user.getLocationCity().isEmpty()) {
            return user.getLocationCity();
        }
        return Application.getInstance().getString(R.string.people_nearby);
    }

    /** The connections badge: the unread message and favorite counters that ConnectionsFragment stores. */
    public static int getNotificationCount(AppUser user) {
        SharedPreferences preferences = Application.getInstance()
                .getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        // A counter that was never stored counts as 0.
        return preferences.getInt("COUNTER_MESSAGES", 0) + preferences.getInt("COUNTER_FAVORITES", 0);
    }

    /** Users saved after this time are online. */
    public static Date getOnlineThreshold() {
        // For example, at 12:10:00 the threshold is 12:08:00.
        return new Date(System.currentTimeMillis() - ONLINE_MS);
    }

    public static int calculateAge(Date birthday) {
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One less if this year's birthday hasn't come yet. For example, born 10 March 2000, on 9
        // March 2024 the result is 24 - 1 = 23.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * A negative number of days gives a past date.
     */
    public static Date dateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    public static String formatDate(Date date) {
        // Uses the device's default locale and time zone.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat must not be shared between
        // threads. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Today's day of the month. */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The app keeps no statistics per day (the popularity screen's per-day branches are empty), so
     * this only logs the day asked for.
     */
    public static void showStatisticsForDay(int daysAgo) {
        Log.d("Popularity", "statistics for " + daysAgo + " days ago");
    }

    /** Letters and digits, e.g. for a new photo's file name. */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Plain Random: use this for names, not for anything that must be hard to guess.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        // Each character is one of the 62 above; a length of 0 gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static boolean isInternetAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network.
        return network != null && network.isConnected();
    }
}
