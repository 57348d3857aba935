/*
 * Carries an EncounterSaveListener into an asynchronous Parse get; when the call finishes, the
 * Encounter result and any error are forwarded unchanged to Encounter.handleSaveResult.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class ChatSaveCallback implements GetCallback<Encounter> {

    public final Encounter.EncounterSaveListener listener;

    public ChatSaveCallback(Encounter.EncounterSaveListener listener) {

        this.listener = listener;
    }

    @Override
    public final void done(Encounter result, ParseException e) {
        Encounter.handleSaveResult(listener, result, e);
    }
}
