/*
 * When a Parse save completes, sends the two users and the message held since construction, plus
 * the error if any, to AppSession.onSavedWithMessage.
 */
package app.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.AppUser;
import app.message.Message;

public final class SaveWithQueryCallback implements SaveCallback {
    public final Message message;
    public final AppUser first;
    public final AppUser second;

    /**
     * The users come first and the message last, and the handler receives them in that same order.
     */
    public SaveWithQueryCallback(final AppUser first, final AppUser second, final Message message) {
        this.message = message;
        this.first = first;
        this.second = second;
    }

    @Override
    public void done(final ParseException e) {
        AppSession.onSavedWithMessage(first, second, message, e);
    }
}
