/*
 * A stateless GetCallback shared through INSTANCE, with a private constructor so no others are
 * made; each result and error goes to Encounter.handleIgnoreResult.
 */
package app.message;

import com.parse.GetCallback;
import com.parse.ParseException;

public final class ChatIgnoreCallback implements GetCallback<Encounter> {

    public static final ChatIgnoreCallback INSTANCE = new ChatIgnoreCallback();

    private ChatIgnoreCallback() {

    }

    @Override
    public final void done(Encounter result, ParseException e) {
        Encounter.handleIgnoreResult(result, e);
    }
}
