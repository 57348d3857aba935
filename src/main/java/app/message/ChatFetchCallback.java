/*
 * Adapts a Parse get callback to an Encounter listener: the result and error are passed unchanged
 * to Encounter.handleFetchResult with the stored listener.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class ChatFetchCallback implements GetCallback<Encounter> {

    public final Encounter.EncounterListener listener;

    public ChatFetchCallback(Encounter.EncounterListener listener) {

        this.listener = listener;
    }

    @Override
    public final void done(Encounter result, ParseException e) {
        Encounter.handleFetchResult(listener, result, e);
    }
}
