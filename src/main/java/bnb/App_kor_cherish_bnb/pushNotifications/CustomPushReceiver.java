/*
 * Turns Parse push broadcasts into either an in-app popup or a system notification, and does
 * nothing unless a user is logged in. onPushReceive reads the JSON in the "com.parse.Data" extra.
 * In the foreground it passes senderId, senderName, avatar, alert and type to
 * showInAppNotification. In the background it re-broadcasts pushes that name an "action", builds a
 * notification on the "parse_push" channel and replaces its tap target with an activity picked by
 * the push type. Its decisions read shared state on the Application singleton (current activity,
 * foreground and chat-screen flags) and bump the PushNotificationManager counter.
 */
package bnb.App_kor_cherish_bnb.pushNotifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.core.app.NotificationCompat;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.encounters.LikedYouActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;
import bnb.App_kor_cherish_bnb.modules.circularimageview.RoundedImage;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import app.core.push.PushNotificationManager;
import app.core.push.PushReceiver;

import com.parse.ManifestInfo;
import com.parse.PLog;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming pushes in two ways. When the app is in the foreground it shows an in-app notification.
 * Otherwise it posts a system notification whose tap target depends on the push "type".
 */
public class CustomPushReceiver extends ParsePushBroadcastReceiver {
    /**
     * Used by every log call here except the PLog call in the background path, which logs under
     * PushReceiver's simple name instead.
     */
    public final String logTag = CustomPushReceiver.class.getSimpleName();

    // 인-앱 알림 표시
    public void showInAppNotification(String senderId, String senderName, String avatar, String messageBody, String notificationType) {
        // The popup needs a live activity to inflate into and anchor on; when Application has no
        // current activity the push produces no in-app notification at all.
        final Activity activeActivity = Application.getInstance().currentActivity;
        if (activeActivity != null) {
            // Inflated with a null parent, so the root's XML layout params are ignored and the
            // popup's own MATCH_PARENT by WRAP_CONTENT size applies.
            final View inAppNotificationView = activeActivity.getLayoutInflater().inflate(R.layout.control_inapp_notification_rethink, null);
            // A popup over the current screen, since a toast's window takes no taps.
            final PopupWindow notification = new PopupWindow(inAppNotificationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This container is the only view that gets a click listener, so taps elsewhere in the
            // popup do nothing.
            final FrameLayout containerLayout = inAppNotificationView.findViewById(R.id.inapp_notification_body);
            final RoundedImage avatarImg = inAppNotificationView.findViewById(R.id.inapp_notification_photo1);
            final TextView badgeValue = inAppNotificationView.findViewById(R.id.inapp_notification_badgeValue);
            final ImageView badgeDrawable = inAppNotificationView.findViewById(R.id.inapp_notification_badgeDrawable);
            final TextView notificationTitle = inAppNotificationView.findViewById(R.id.inapp_notification_title);
            final TextView notificationMessage = inAppNotificationView.findViewById(R.id.inapp_notification_message);
            final ImageView notificationArrow = inAppNotificationView.findViewById(R.id.inapp_notification_arrow);

            // Callers pass optString results, so the type is never null here; an empty or unknown
            // type keeps -1 and falls to the default branch below.
            int notificationAction = -1;
            switch (notificationType) {
                case "MESSAGES":
                    notificationAction = 0;
                    break;

                case "VISITOR":
                    notificationAction = 1;
                    break;

                case "FAVORITED_YOU":
                    notificationAction = 2;
                    break;

                case "LIKED_YOU":
                    notificationAction = 3;
                    break;

                case "MATCHES":
                    notificationAction = 4;
                    break;

                case "DATOO_LIVE":
                    notificationAction = 5;
                    break;
            }

            // Each known index fills the same views with its own text and badge; for example
            // "LIKED_YOU" maps to 3, which loads the sender's avatar, titles with senderName and
            // shows the liked-you badge.
            switch (notificationAction) {
                case 0:
                    //  MESSAGES
                    notificationMessage.setText(Application.getInstance().getString(R.string.in_app_notification_message));

                    badgeValue.setVisibility(View.VISIBLE);
                    // The badge always reads "1" per message notification; counts from earlier ones are
                    // not added.
                    badgeValue.setText("1");

                    // The avatar value comes straight from the push's "avatar" field; an empty
                    // string is passed through as it is.
                    DialogUtils.loadAvatar(avatarImg, avatar);
                    notificationTitle.setText(senderName);
                    break;

                case 1:
                    //  VISITOR
                    DialogUtils.loadAvatar(avatarImg, avatar);
                    notificationTitle.setText(senderName);
                    notificationMessage.setText(Application.getInstance().getString(R.string.in_app_notification_visitor));

                    // The badge image is hidden in the layout until a branch makes it visible, so
                    // each typed branch both shows it and picks its icon.
                    badgeDrawable.setVisibility(View.VISIBLE);
                    badgeDrawable.setImageResource(R.drawable.ic_badge_feature_spotlight);
                    break;

                case 2:
                    //  FAVORITED_YOU
                    DialogUtils.loadAvatar(avatarImg, avatar);
                    notificationTitle.setText(senderName);
                    notificationMessage.setText(Application.getInstance().getString(R.string.in_app_notification_favorited));

                    badgeDrawable.setVisibility(View.VISIBLE);
                    badgeDrawable.setImageResource(R.drawable.ic_badge_feature_favourites);
                    break;

                case 3:
                    //  LIKED_YOU
                    DialogUtils.loadAvatar(avatarImg, avatar);
                    notificationTitle.setText(senderName);
                    notificationMessage.setText(Application.getInstance().getString(R.string.in_app_notification_liked_you));

                    badgeDrawable.setVisibility(View.VISIBLE);
                    badgeDrawable.setImageResource(R.drawable.ic_badge_feature_liked_you);
                    break;

                case 4:
                    //  MATCHES
                    DialogUtils.loadAvatar(avatarImg, avatar);
                    notificationTitle.setText(senderName);
                    notificationMessage.setText(Application.getInstance().getString(R.string.in_app_notification_matches));

                    badgeDrawable.setVisibility(View.VISIBLE);
                    badgeDrawable.setImageResource(R.drawable.ic_badge_feature_match);
                    break;

                case 5:
                    //  DATOO_LIVE
                    DialogUtils.loadAvatar(avatarImg, avatar);
                    notificationTitle.setText(senderName);
                    notificationMessage.setText(Application.getInstance().getString(R.string.in_app_notification_live));

                    // No image is set here, so the badge shows whatever drawable the inflated
                    // layout already gives it.
                    badgeDrawable.setVisibility(View.VISIBLE);
                    break;

                default:
                    // Unknown types have no target screen, so the arrow hint is hidden and the
                    // push's own alert text becomes the message.
                    notificationArrow.setVisibility(View.GONE);

                    notificationTitle.setText(Application.getInstance().getString(R.string.app_name));
                    notificationMessage.setText(messageBody);

                    badgeDrawable.setVisibility(View.VISIBLE);
                    badgeDrawable.setImageResource(R.drawable.ic_badge_feature_attention_boost);

                    // A null avatar is passed on purpose, since an unknown push has no sender
                    // picture to load.
                    DialogUtils.loadAvatar(avatarImg, null);
                    // Without a sender name the app's name stays the title.
                    if (!senderName.isEmpty()) notificationTitle.setText(senderName);
                    break;
            }

            // The popup is anchored at the top and stretched to the full width, with no offset,
            // for as long as a long toast shows.
            notification.showAtLocation(activeActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.START | Gravity.FILL_HORIZONTAL, 0, 0);
            // Scheduled on the view's own handler, so the dismissal runs on the UI thread 3500 ms
            // after showing unless a tap closed it earlier.
            inAppNotificationView.postDelayed(notification::dismiss, 3500);

            // The click handler receives the raw type string, not the mapped index. It is attached
            // after show(), on the inflated view that the popup displays.
            containerLayout.setOnClickListener(v -> {
                // Closed before navigating so the popup does not stay over the screen that the
                // click opens.
                notification.dismiss();
                DialogUtils.onInAppNotificationClick(activeActivity, senderId, notificationType, v);
            });
        }
    }

    /**
     * Records the open in Parse Analytics, then leaves the default open handling to the base
     * receiver. Notifications built in onPushReceive replace their open broadcast with an activity
     * intent, so they do not reach this method.
     */
    @Override
    public void onPushOpen(Context context, Intent intent) {
        ParseAnalytics.trackAppOpenedInBackground(intent);
        super.onPushOpen(context, intent);
    }

    /**
     * Left empty and without calling super, so the delete broadcasts that pDeleteIntent sends are
     * ignored.
     */
    @Override
    public void onPushDismiss(Context context, Intent intent) {
    }

    @Override
    public void onPushReceive(Context context, Intent intent) {
        // Parsed once for the foreground path; on a JSONException it stays null, which suppresses
        // the in-app popup, while the background path parses the extra again on its own.
        JSONObject notificationData = null;
        try {
            notificationData = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException e) {
            Log.e(logTag, "Unexpected JSONException when receiving push data: ", e);
        }

        // Without a logged-in user, the push produces neither an in-app nor a system notification.
        if (AppUser.getCurrentUser() != null) {
            // In the foreground only the in-app notification is used; a system notification is built only
            // in the background.
            if (Application.getInstance().appInForeground) {
                // Only when a chat screen is open with a known partner are message pushes
                // filtered; all other types still show a popup.
                if (Application.getInstance().chatScreenActive && Application.getInstance().activeChatUserId != null) {
                    // A push whose data failed to parse shows nothing while a chat is open.
                    if (notificationData != null) {
                        //  현재 활성화된 채팅화면의 profileId 와 통지 Data 에서의 sender Id 가 틀린 경우에 인-앱 통지창을 보여준다.
                        if (notificationData.optString("type").equals("MESSAGES")) {
                            // Example: with activeChatUserId "A", a MESSAGES push from senderId
                            // "A" is dropped because that chat already shows it, while one from
                            // "B" shows a popup.
                            if (!notificationData.optString("senderId").equals(Application.getInstance().activeChatUserId)) {
                                showInAppNotification(notificationData.optString("senderId"), notificationData.optString("senderName"),
                                        notificationData.optString("avatar"), notificationData.optString("alert"), notificationData.optString("type"));
                            }

                        } else showInAppNotification(notificationData.optString("senderId"), notificationData.optString("senderName"),
                                notificationData.optString("avatar"), notificationData.optString("alert"), notificationData.optString("type"));
                    }

                } else if (notificationData != null) {
                    //  혹은 경우 채팅화면에 있지 않는 경우는 인-앱 통지창을 보여준다.
                    showInAppNotification(notificationData.optString("senderId"), notificationData.optString("senderName"),
                            notificationData.optString("avatar"), notificationData.optString("alert"), notificationData.optString("type"));
                }

            } else {
                // Only used for the PLog call on the third parse below.
                String tag = PushReceiver.class.getSimpleName();
                // Read again as a raw string so a missing extra can stop the background path
                // before any broadcast or notification is made.
                String pushData = intent.getStringExtra("com.parse.Data");
                if (pushData == null) {
                    Log.v(logTag, "Can not get push data from intent.");
                    return;
                }
                Log.v(logTag, "Received push data: " + pushData);

                // Send a custom Intent to be picked up by BroadcastReceivers.
                JSONObject pushDataJSON = null;
                try {
                    pushDataJSON = new JSONObject(pushData);
                } catch (JSONException e) {
                    Log.e(logTag, "Unexpected JSONException when receiving push data: ", e);
                }
                String action = null;
                if (pushDataJSON != null) {
                    // The null fallback makes action null when the key is absent, so pushes
                    // without "action" send no custom broadcast.
                    action = pushDataJSON.optString("action", null);
                }

                if (action != null) {
                    // The re-broadcast copies every extra of the incoming intent, including the
                    // raw push JSON, and setPackage keeps it inside this app.
                    Bundle extras = intent.getExtras();
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.putExtras(extras);
                    broadcastIntent.setAction(action);

                    broadcastIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(broadcastIntent);
                }

                // A third parse of the same extra; requireNonNull cannot throw here because a null
                // extra already returned above.
                JSONObject notificationJson = null;
                try {
                    notificationJson = new JSONObject(Objects.requireNonNull(intent.getStringExtra("com.parse.Data")));
                } catch (JSONException e) {
                    PLog.log(Log.ERROR, tag, "Unexpected JSONException when receiving push data: ", e);
                }
                NotificationCompat.Builder parseNotificationBuilder = null;
                // A push needs "alert" or "title" to get a notification; otherwise the builder
                // stays null and only the launch intent below is computed.
                if (notificationJson != null && (notificationJson.has("alert") || notificationJson.has("title"))) {
                    // Missing fields fall back independently. Example: {"alert":"Hi"} gives the
                    // manifest display name as title and a ticker of "<display name>: Hi".
                    String title = notificationJson.optString("title", ManifestInfo.getDisplayName(context));
                    String alert = notificationJson.optString("alert", "Notification received.");
                    String tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert);
                    Bundle extras = intent.getExtras();
                    Random random = new Random();
                    // Distinct random request codes keep each PendingIntent separate, since
                    // intents with the same action but other extras would otherwise match one
                    // already made and reuse it.
                    int contentIntentRequestCode = random.nextInt();
                    int deleteIntentRequestCode = random.nextInt();

                    // Only this package receives the open and delete broadcasts.
                    String packageName = context.getPackageName();
                    Intent contentIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN);
                    contentIntent.putExtras(extras);
                    contentIntent.setPackage(packageName);

                    Intent deleteIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_DELETE);
                    deleteIntent.putExtras(extras);
                    deleteIntent.setPackage(packageName);

                    PendingIntent pContentIntent;
                    PendingIntent pDeleteIntent;
                    // From API 31 a PendingIntent must state its mutability, so these are
                    // immutable there; older versions use FLAG_UPDATE_CURRENT instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_IMMUTABLE);
                        pDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // Stays null below API 26, where the builder ignores channels.
                    String channelId = null;

                    // Notification channels are required in API 26 and higher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = "Push notifications";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        // The same "parse_push" id is registered on every push; creating a channel
                        // that already exists does not add a second one.
                        NotificationChannel parseChannel = new NotificationChannel("parse_push", channelName, importance);

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(parseChannel);
                        }
                        channelId = parseChannel.getId();
                    }

                    parseNotificationBuilder = new NotificationCompat.Builder(context, channelId);
                    parseNotificationBuilder.setContentTitle(title);
                    parseNotificationBuilder.setContentText(alert);
                    parseNotificationBuilder.setTicker(tickerText);

                    // Set the icon
                    Bundle manifestMetadata = ManifestInfo.getApplicationMetadata(context);
                    // getInt returns 0 when the metadata key is absent, which triggers the
                    // fallback to the app's own icon.
                    int iconResId = manifestMetadata != null ? manifestMetadata.getInt("com.parse.push.notification_icon") : 0;
                    if (iconResId == 0) {
                        iconResId = ManifestInfo.getIconId();
                    }
                    parseNotificationBuilder.setSmallIcon(iconResId);

                    // Large Icon
                    parseNotificationBuilder.setLargeIcon(null);
                    parseNotificationBuilder.setContentIntent(pContentIntent);
                    parseNotificationBuilder.setDeleteIntent(pDeleteIntent);
                    // Auto-cancel removes the notification from the shade once it is tapped.
                    parseNotificationBuilder.setAutoCancel(true);

                    // Use default notification elements
                    parseNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                    // Show lights (setDefaults(DEFAULT_ALL) above also sets FLAG_SHOW_LIGHTS)

                    if (alert.length() > 38) { // Show long text in the big text style
                        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                        bigText.bigText(alert);
                        parseNotificationBuilder.setStyle(bigText);
                    }
                }

                // Chosen for every background push, even when no builder exists and the intent is
                // then never used.
                Intent launch;

                if (pushDataJSON != null && pushDataJSON.optString("type").equals("VISITOR")) {
                    launch = new Intent(context, HomeActivity.class);
                    launch.putExtra("user_to_id", pushDataJSON.optString("senderId"));
                    launch.putExtra("extra_type", "VISITOR");

                } else if (pushDataJSON != null && pushDataJSON.optString("type").equals("FAVORITED_YOU")) {
                    launch = new Intent(context, HomeActivity.class);
                    launch.putExtra("user_to_id", pushDataJSON.optString("senderId"));
                    launch.putExtra("extra_type", "FAVORITED_YOU");

                } else if (pushDataJSON != null && pushDataJSON.optString("type").equals("LIKED_YOU")) {
                    // The outer check already required a logged-in user, so getCurrentUser is
                    // expected to be non-null here; non-premium users are sent to the payments
                    // screen with premium extras instead of the liked-you list.
                    if (AppUser.getCurrentUser().isPremium())
                        launch = new Intent(context, LikedYouActivity.class);

                    else {
                        launch = new Intent(context, PaymentsActivity.class);
                        launch.putExtra("PAYMENT_TYPE", "DATOO_PREMIUM");
                        launch.putExtra("PREMIUM_TYPE", "DATOO_PREMIUM_LIKED");
                    }

                } else if (pushDataJSON != null && pushDataJSON.optString("type").equals("MATCHES")) {
                    launch = new Intent(context, HomeActivity.class);
                    launch.putExtra("user_to_id", pushDataJSON.optString("senderId"));    //  Matched:senderId
                    launch.putExtra("extra_type", "MATCHES");

                } else if (pushDataJSON != null && pushDataJSON.optString("type").equals("MESSAGES")) {
                    launch = new Intent(context, HomeActivity.class);
                    launch.putExtra("user_to_id", pushDataJSON.optString("senderId"));
                    launch.putExtra("extra_type", "MESSAGES");

                } else if (pushDataJSON != null && pushDataJSON.optString("type").equals("DATOO_LIVE")) {
                    launch = new Intent(context, HomeActivity.class);
                    launch.putExtra("extra_type", "DATOO_LIVE");

                } else launch = new Intent(context, HomeActivity.class);

                // NEW_TASK is needed to start an activity from a receiver's context, and
                // CLEAR_TASK, which works only with it, drops any existing task so the target
                // starts fresh.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // No notification is built for pushes without alert or title.
                if (parseNotificationBuilder != null) {
                    // Replaces the content intent, which earlier was pContentIntent; from here on it is this
                    // launch PendingIntent. A random request code, as above, keeps each
                    // notification's launch and extras its own.
                    int launchRequestCode = new Random().nextInt();
                    // On API 31 and higher the immutable flag is added to FLAG_UPDATE_CURRENT, for
                    // the same reason as the earlier PendingIntents.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        parseNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, launchRequestCode, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    else
                        parseNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, launchRequestCode, launch, PendingIntent.FLAG_UPDATE_CURRENT));
                }

                Notification parseNotification = null;
                // build() turns the configured builder into the notification that is posted below.
                if (parseNotificationBuilder != null) parseNotification = parseNotificationBuilder.build();

                if (parseNotification != null) {
                    // The shared counter is incremented before posting, so it also counts
                    // notifications that are built when the system service is unavailable.
                    PushNotificationManager controller = PushNotificationManager.Holder.INSTANCE;
                    if (parseNotification != null && context != null) {
                        controller.notificationCount.incrementAndGet();
                        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The millisecond clock cast to int keeps its low 32 bits, giving each
                        // notification its own id so later pushes do not replace earlier ones,
                        // unless two arrive within the same millisecond.
                        int notifyID = (int) System.currentTimeMillis();
                        if (mNotifyMgr != null) {
                            try {
                                mNotifyMgr.notify(notifyID, parseNotification);

                            } catch (SecurityException ex) {
                                // DEFAULT_ALL includes vibration, which needs the VIBRATE
                                // permission; the retry keeps only sound and lights so posting can
                                // go ahead without it.
                                parseNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                                mNotifyMgr.notify(notifyID, parseNotification);
                            }
                        }
                    }
                }
            }
        }
    }
}
