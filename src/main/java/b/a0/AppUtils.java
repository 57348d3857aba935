package b.a0;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.parse.ParseCloud;
import com.parse.ParseFile;
import com.parse.PushDelivery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.message.AppUser;
import d.b.c.a.AppResources;
import bnb.App_kor_cherish_bnb.R;

/**
 * App helpers: the status bar's look on each screen, the time texts of the chat rows, and sending
 * a push.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Status bar in the colour resource colorRes. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Dark status bar icons, for a light status bar. */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps every other UI flag while setting this one.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for a dark (coloured) status bar. */
    public static void clearLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // AND NOT clears only this flag and leaves the rest.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Lets the window paint the status bar itself, so that setStatusBarColor's colour shows. */
    public static void drawStatusBarBackground(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the window colour, so both flag changes are needed
        // before setStatusBarColor shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** A call's time: the time of day if it was today, else the date. */
    public static CharSequence sameDayTime(long millis) {
        return DateUtils.formatSameDayTime(millis, System.currentTimeMillis(),
                java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
    }

    /**
     * Sends a push of the type (MESSAGES, VISITOR, FAVORITED_YOU, LIKED_YOU, MATCHES, DATOO_LIVE)
     * from one user to another, with what CustomPushReceiver reads: the sender's id, name and
     * avatar, a title, and the alert (text, or the type's own line when text is null). The server's
     * Cloud Code function "sendPush" takes it for the recipient; the push network then carries it.
     */
    public static void sendPush(AppUser from, AppUser to, String type, String text) {
        List<ParseFile> photos = from.getPhotos();
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("senderId", from.getObjectId());
            data.put("senderName", from.getDisplayName());
            // With no photos the avatar is null. Math.min clamps the avatar index to the last
            // photo, e.g. position 3 with 2 photos uses index 1.
            data.put("avatar", photos.isEmpty() ? null
                    : photos.get(Math.min(from.getAvatarPosition(), photos.size() - 1)).getUrl());
            data.put("title", from.getDisplayName());
            // With no text the alert reads as the name followed by the type's line, e.g. "Anna
            // added you to favorites".
            data.put("alert", text != null ? text : from.getDisplayName() + " " + AppResources.string(pushLine(type)));
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number. All keys here are literals,
            // so this turns an unexpected case unchecked.
            throw new IllegalArgumentException(e);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", to.getObjectId());
        params.put("data", data);
        ParseCloud.callFunctionInBackground("sendPush", params, (result, e) -> {
            if (e != null) {
                Log.e("Push", "push " + type + " not sent", e);
            } else {
                // The local delivery runs only after the Cloud function reported success.
                PushDelivery.deliver(to.getObjectId(), data);
            }
        });
    }

    /** The push type's line, e.g. "added you to favorites". */
    private static int pushLine(String type) {
        switch (type) {
            case "MESSAGES":
                return R.string.in_app_notification_message;
            case "VISITOR":
                return R.string.in_app_notification_visitor;
            case "FAVORITED_YOU":
                return R.string.in_app_notification_favorited;
            case "LIKED_YOU":
                return R.string.in_app_notification_liked_you;
            case "MATCHES":
                return R.string.in_app_notification_matches;
            default:
                // Any type not listed, DATOO_LIVE included, gets the live line.
                return R.string.in_app_notification_live;
        }
    }
}
