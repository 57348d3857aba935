/*
 * Signs up a sender and a recipient, opens the recipient's home screen in the foreground or
 * background, has the sender send a push of one type, and checks what the recipient's app shows
 * and opens. push sets the sender and screen fields that inApp, notification and line read, so it
 * must run before them. A foreground push is checked through the popup window over screen, a
 * background one through a posted system notification. Tapping either must start the expected
 * screen with the type and sender id as extras.
 */
package bnb.App_kor_cherish_bnb.pushNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.message.AppUser;
import b.a0.AppUtils;
import bnb.App_kor_cherish_bnb.Backend;
import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.SignedUpUser;
import bnb.App_kor_cherish_bnb.home.HomeActivity;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;
import bnb.App_kor_cherish_bnb.home.encounters.LikedYouActivity;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;

/**
 * A push that one user's app sends (b.a0.AppUtils.sendPush, through the server's Cloud Code)
 * reaches the other user's app: this process, where the recipient is signed in again once the push
 * is on its way.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppUser sender;
    private Activity screen;

    @After
    public void signOut() {
        // Signing out after each test keeps a signed-in user from reaching the next one.
        ParseUser.logOut();
    }

    /**
     * The recipient's home screen is open (paused and stopped for the background) when the sender
     * sends the push of the type.
     */
    private void push(String type, String text, boolean foreground, boolean premium) throws Exception {
        sender = SignedUpUser.create(false);
        AppUser recipient = SignedUpUser.create(false);
        // The premium flag is saved on the server before the push is sent; it decides whether a
        // background like opens LikedYouActivity or the payments screen.
        if (premium) {
            recipient.put("premium_lifetime", true);
            recipient.save();
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        screen = home.get();
        // Pausing and stopping the home screen puts the app in the background, which moves these
        // tests from the in-app popup to a system notification.
        if (!foreground) {
            home.pause().stop();
        }
        send(recipient, type, text);
    }

    /** The sender's app sends the push; then the recipient's app, signed in again, waits for it. */
    private void send(AppUser recipient, String type, String text) throws Exception {
        // sendPush runs while the sender is signed in, and the recipient is signed in again right
        // after; pushAfterSignOutShowsNothing shows that nothing is displayed without a signed-in
        // recipient.
        ParseUser.logIn(sender.getUsername(), "secret1");
        AppUtils.sendPush(sender, recipient, type, text);
        ParseUser.logIn(recipient.getUsername(), "secret1");
        awaitPush();
    }

    /** Waits until the push has come as its broadcast and the receiver has had it. */
    private void awaitPush() {
        // getBroadcastIntents keeps every broadcast sent so far, so this returns as soon as any
        // RECEIVE broadcast is recorded, including one from an earlier push in the same test.
        Backend.await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.parse.push.intent.RECEIVE".equals(i.getAction())));
    }

    /** Checks the in-app notification's title and message and taps it; returns what it opened. */
    private Intent inApp(String message) {
        // The latest popup window is the in-app notification.
        View view = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(sender.getDisplayName(), ((TextView) view.findViewById(R.id.inapp_notification_title)).getText().toString());
        assertEquals(message, ((TextView) view.findViewById(R.id.inapp_notification_message)).getText().toString());
        view.findViewById(R.id.inapp_notification_body).performClick();
        // Tapping the popup starts its screen from the open home screen, so the intent is read
        // from screen.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Checks the system notification's title and text and taps it; returns what it opened. */
    private Intent notification(String text) throws Exception {
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(sender.getDisplayName(), shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals(text, shadowOf(posted.get(0)).getContentText().toString());
        // Sending the PendingIntent starts its screen through the application, so the intent is
        // read from app rather than from screen.
        posted.get(0).contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the background text for types that carry no text of their own: the sender's display
     * name, a space, then the resource string, so a name N and a line L give "N L".
     */
    private String line(int lineRes) {
        return sender.getDisplayName() + " " + app.getString(lineRes);
    }

    private void assertOpens(Intent intent, Class<?> screenClass, String type, String userId) {
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("extra_type"));
        assertEquals(userId, intent.getStringExtra("user_to_id"));
    }

    @Test
    public void messageInForegroundShowsInAppThatOpensTheChat() throws Exception {
        push("MESSAGES", "Hello", true, false);
        // In the foreground a message shows a fixed resource text, not its body; in the background
        // the notification shows the body "Hello" itself.
        assertOpens(inApp(app.getString(R.string.in_app_notification_message)), HomeActivity.class, "MESSAGES", sender.getObjectId());
    }

    @Test
    public void messageInBackgroundPostsNotificationThatOpensTheChat() throws Exception {
        push("MESSAGES", "Hello", false, false);
        assertOpens(notification("Hello"), HomeActivity.class, "MESSAGES", sender.getObjectId());
    }

    @Test
    public void visitInForegroundShowsInApp() throws Exception {
        push("VISITOR", null, true, false);
        assertOpens(inApp(app.getString(R.string.in_app_notification_visitor)), HomeActivity.class, "VISITOR", sender.getObjectId());
    }

    @Test
    public void visitInBackgroundPostsNotification() throws Exception {
        push("VISITOR", null, false, false);
        assertOpens(notification(line(R.string.in_app_notification_visitor)), HomeActivity.class, "VISITOR", sender.getObjectId());
    }

    /** Two senders' pushes in the background: each notification opens its own sender. */
    @Test
    public void twoBackgroundPushesOpenTheirOwnSenders() throws Exception {
        push("VISITOR", null, false, false);
        // After push the recipient is the signed-in user, because send signed in as the recipient
        // last.
        AppUser recipient = AppUser.getCurrentUser();
        AppUser first = sender;
        // A second, new sender; send signs in as this one to push, and then signs in as the
        // recipient again.
        sender = SignedUpUser.create(false);
        send(recipient, "VISITOR", null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // awaitPush inside send already succeeded on the first push's broadcast, so this waits for
        // the second notification itself.
        Backend.await(() -> shadowOf(manager).size() == 2);
        Set<String> opened = new HashSet<>();
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            posted.contentIntent.send();
            // Each tap records one started activity; collecting the ids into a set makes the check
            // ignore notification order.
            opened.add(shadowOf(app).getNextStartedActivity().getStringExtra("user_to_id"));
        }
        assertEquals(new HashSet<>(Arrays.asList(first.getObjectId(), sender.getObjectId())), opened);
    }

    @Test
    public void favoriteInForegroundShowsInApp() throws Exception {
        push("FAVORITED_YOU", null, true, false);
        assertOpens(inApp(app.getString(R.string.in_app_notification_favorited)), HomeActivity.class, "FAVORITED_YOU", sender.getObjectId());
    }

    @Test
    public void favoriteInBackgroundPostsNotification() throws Exception {
        push("FAVORITED_YOU", null, false, false);
        assertOpens(notification(line(R.string.in_app_notification_favorited)), HomeActivity.class, "FAVORITED_YOU", sender.getObjectId());
    }

    @Test
    public void likeInForegroundShowsInAppThatOffersPremium() throws Exception {
        push("LIKED_YOU", null, true, false);
        Intent opened = inApp(app.getString(R.string.in_app_notification_liked_you));
        assertEquals(PaymentsActivity.class.getName(), opened.getComponent().getClassName());
        // Here only PREMIUM_TYPE is checked, while the background case also checks PAYMENT_TYPE.
        assertEquals("DATOO_PREMIUM_LIKED", opened.getStringExtra("PREMIUM_TYPE"));
    }

    @Test
    public void likeInBackgroundOffersPremiumToAFreeUser() throws Exception {
        push("LIKED_YOU", null, false, false);
        Intent opened = notification(line(R.string.in_app_notification_liked_you));
        assertEquals(PaymentsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DATOO_PREMIUM", opened.getStringExtra("PAYMENT_TYPE"));
        assertEquals("DATOO_PREMIUM_LIKED", opened.getStringExtra("PREMIUM_TYPE"));
    }

    @Test
    public void likeInBackgroundOpensLikedYouForAPremiumUser() throws Exception {
        // The recipient is premium, so the background like opens LikedYouActivity instead of
        // payments.
        push("LIKED_YOU", null, false, true);
        Intent opened = notification(line(R.string.in_app_notification_liked_you));
        assertEquals(LikedYouActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void matchInForegroundShowsInApp() throws Exception {
        push("MATCHES", null, true, false);
        assertOpens(inApp(app.getString(R.string.in_app_notification_matches)), HomeActivity.class, "MATCHES", sender.getObjectId());
    }

    @Test
    public void matchInBackgroundPostsNotification() throws Exception {
        push("MATCHES", null, false, false);
        assertOpens(notification(line(R.string.in_app_notification_matches)), HomeActivity.class, "MATCHES", sender.getObjectId());
    }

    @Test
    public void liveInForegroundShowsInAppThatOpensTheLiveTab() throws Exception {
        push("DATOO_LIVE", null, true, false);
        assertOpens(inApp(app.getString(R.string.in_app_notification_live)), HomeActivity.class, "DATOO_LIVE", sender.getObjectId());
    }

    @Test
    public void liveInBackgroundPostsNotificationThatOpensTheLiveTab() throws Exception {
        push("DATOO_LIVE", null, false, false);
        // Unlike the foreground live case, the background notification carries no user_to_id.
        assertOpens(notification(line(R.string.in_app_notification_live)), HomeActivity.class, "DATOO_LIVE", null);
    }

    @Test
    public void pushAfterSignOutShowsNothing() throws Exception {
        AppUser recipient = SignedUpUser.create(false);
        sender = SignedUpUser.create(false);
        // The push is sent and the recipient stays signed out; awaitPush makes sure its broadcast
        // arrived before the checks that nothing was shown.
        AppUtils.sendPush(sender, recipient, "MESSAGES", "Hello");
        ParseUser.logOut();
        awaitPush();
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void messageFromTheOpenChatIsNotShown() throws Exception {
        sender = SignedUpUser.create(false);
        AppUser recipient = SignedUpUser.create(false);
        // The chat with the sender is open when the message arrives, so neither the popup nor a
        // notification may appear.
        Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra(ChatActivity.EXTRA_USER_ID, sender.getObjectId())).setup();
        send(recipient, "MESSAGES", "Hello");
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
