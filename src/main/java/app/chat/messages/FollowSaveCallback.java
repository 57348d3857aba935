package app.chat.messages;

import app.message.Encounter;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the result of saving a follow, with its pending encounter, to FollowSaveLog.
 */
public final class FollowSaveCallback implements SaveCallback {
    public final Encounter pending;

    public FollowSaveCallback(final Encounter pending) {

        this.pending = pending;
    }

    @Override
    public final void done(ParseException e) {
        FollowSaveLog.onFollowSaved(pending, e);
    }
}
