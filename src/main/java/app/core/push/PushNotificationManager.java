package app.core.push;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one record of the system notifications that pushes have posted: CustomPushReceiver counts
 * each one it posts.
 */
public class PushNotificationManager {

    /** How many push notifications have been posted since the app started. */
    public final AtomicInteger notificationCount = new AtomicInteger(0);

    /** Holds the one instance. */
    public static class Holder {
        /**
         * The nested holder class builds INSTANCE on first use, and class loading keeps this
         * thread-safe.
         */
        public static final PushNotificationManager INSTANCE = new PushNotificationManager();
    }
}
