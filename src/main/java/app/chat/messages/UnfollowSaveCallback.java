package app.chat.messages;

import app.message.Encounter;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Forwards the result of saving an unfollow, with its pending encounter, to FollowSaveLog.
 */
public final class UnfollowSaveCallback implements SaveCallback {
    public final Encounter pending;

    public UnfollowSaveCallback(final Encounter pending) {

        this.pending = pending;
    }

    @Override
    public final void done(ParseException e) {
        FollowSaveLog.onUnfollowSaved(pending, e);
    }
}
