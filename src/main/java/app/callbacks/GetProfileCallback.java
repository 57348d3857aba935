/*
 * Carries the current user and a clicked profile into the result of a Parse get for a Connection,
 * passing both with the fetched connection and any error to AppSession.onConnectionFetched.
 */
package app.callbacks;

import com.parse.GetCallback;
import com.parse.ParseException;

import app.message.AppUser;
import app.message.Connection;

public final class GetProfileCallback implements GetCallback<Connection> {
    public final AppUser currentUser;
    public final AppUser clickedProfile;

    public GetProfileCallback(AppUser currentUser, AppUser clickedProfile) {
        this.currentUser = currentUser;
        this.clickedProfile = clickedProfile;
    }

    @Override
    public void done(Connection connection, ParseException e) {

        AppSession.onConnectionFetched(currentUser, clickedProfile, connection, e);
    }
}
