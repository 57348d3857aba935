package app.message;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * One user's like or dislike of another: fromUser rated toUser.
 */
@ParseClassName("Encounters")
public class Encounter extends ParseObject {

    public interface EncounterListener {

        void onResult(Encounter encounter);

        void onError(ParseException e);
    }

    /**
     * Outcome of the lookup that comes before saving the current user's own encounter.
     */
    public interface EncounterSaveListener {

        void onResult(Encounter encounter);

        void onNotFound();

        void onError(ParseException e);
    }

    public Encounter() {
        super();
    }

    public static ParseQuery<Encounter> query() {
        return new ParseQuery<>(Encounter.class);
    }

    /**
     * Looks for an encounter between the current user and user in either direction: first the one
     * the current user made, then the one user made. There must be a logged-in user.
     */
    public static void findEncounter(AppUser user, EncounterListener listener) {

        ParseQuery<Encounter> query = query();
        query.whereEqualTo("fromUser", AppUser.getCurrentUser());
        query.whereEqualTo("toUser", user);
        // ChatUserCallback carries user so that handleUserResult can run the reverse lookup when
        // nothing is found.
        query.getFirstInBackground(new ChatUserCallback(listener, user));
    }

    /**
     * Looks for the encounter the current user made with user, so that it can be updated, or
     * created when not found. There must be a logged-in user.
     */
    public static void findOwnEncounter(AppUser user, EncounterSaveListener listener) {

        ParseQuery<Encounter> query = query();
        query.whereEqualTo("fromUser", AppUser.getCurrentUser());
        query.whereEqualTo("toUser", user);
        query.getFirstInBackground(new ChatSaveCallback(listener));
    }

    /**
     * A non-null encounter is a result; anything else, not found included, goes to onError.
     */
    public static void handleFetchResult(EncounterListener listener, Encounter encounter, ParseException e) {

        if (encounter != null) {
            listener.onResult(encounter);
        } else {
            listener.onError(e);
        }
    }

    /**
     * When the current user made no encounter with user (OBJECT_NOT_FOUND), looks for the one user
     * made with the current user. Other errors go to onError.
     */
    public static void handleUserResult(EncounterListener listener, AppUser user, Encounter encounter,
                                        ParseException e) {

        // A result is checked before e, so a found encounter is used whatever e holds.
        if (encounter != null) {
            listener.onResult(encounter);
        } else if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND) {
            // This is the reverse direction: fromUser and toUser swap places.
            ParseQuery<Encounter> query = query();
            query.whereEqualTo("fromUser", user);
            query.whereEqualTo("toUser", AppUser.getCurrentUser());
            query.getFirstInBackground(new ChatFetchCallback(listener));
        } else {
            // e may be null here when neither a result nor an error came back.
            listener.onError(e);
        }
    }

    /**
     * A non-null encounter is a result. OBJECT_NOT_FOUND means not found; other errors go to
     * onError.
     */
    public static void handleSaveResult(EncounterSaveListener listener, Encounter encounter, ParseException e) {

        if (encounter != null) {
            listener.onResult(encounter);
        } else if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND) {
            listener.onNotFound();
        } else {
            listener.onError(e);
        }
    }

    /**
     * For lookups whose result nobody waits for: only a failure other than not found is logged.
     */
    public static void handleIgnoreResult(Encounter encounter, ParseException e) {

        // A missing encounter is expected, so it is not logged. The encounter itself is never
        // read.
        if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND) {
            Log.w("Encounter", "encounter lookup failed", e);
        }
    }
}
