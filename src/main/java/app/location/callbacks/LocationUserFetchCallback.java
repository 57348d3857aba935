/*
 * Shared stateless GetCallback for a single-object fetch; done only casts the fetched ParseObject
 * to AppUser, which throws if the object has another type.
 */
package app.location.callbacks;

import app.message.AppUser;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class LocationUserFetchCallback implements GetCallback {
    public static final LocationUserFetchCallback INSTANCE = new LocationUserFetchCallback();

    private LocationUserFetchCallback() { }

    @Override
    public final void done(ParseObject object, ParseException e) {
        AppUser user = (AppUser) object;
    }
}
