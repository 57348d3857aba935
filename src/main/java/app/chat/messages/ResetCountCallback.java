/*
 * Receives the first Connection matching a displayed received message. If that conversation is
 * unread, it marks it read, sets count to 0 and saves it in the background. A null result does
 * nothing.
 */
package app.chat.messages;

import app.message.Connection;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public class ResetCountCallback implements GetCallback {

    public ResetCountCallback(MessageAdapter messageAdapter) {
    }

    // Marks the conversation as read and clears its unread counter.
    public void resetCount(Connection lastConnection) {
        if (lastConnection != null && !lastConnection.isRead()) {
            lastConnection.setRead(true);
            lastConnection.put("count", 0);
            lastConnection.saveInBackground();
        }
    }

    public void done(ParseObject parseObject, ParseException e) {
        resetCount((Connection) parseObject);
    }

    /**
     * The untyped overload casts its arguments and forwards them to the typed done above.
     */
    public void done(Object o, Throwable e) {
        done((ParseObject) o, (ParseException) e);
    }
}
