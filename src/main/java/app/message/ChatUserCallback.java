/*
 * Binds a listener and an AppUser to an asynchronous Encounter get, so that
 * Encounter.handleUserResult receives both alongside the result and error when the call completes.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class ChatUserCallback implements GetCallback<Encounter> {

    public final Encounter.EncounterListener listener;
    public final AppUser user;

    public ChatUserCallback(Encounter.EncounterListener listener, AppUser user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public final void done(Encounter result, ParseException e) {
        Encounter.handleUserResult(listener, user, result, e);
    }
}
