/*
 * Completion handler for a Parse save that forwards the two profiles it was built with and the
 * save error (null on success) to AppSession.onProfileSaved.
 */
package app.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.AppUser;

public final class ProfileSaveCallback implements SaveCallback {
    public final AppUser currentUser;
    public final AppUser clickedProfile;

    public ProfileSaveCallback(AppUser currentUser, AppUser clickedProfile) {
        this.currentUser = currentUser;
        this.clickedProfile = clickedProfile;
    }

    @Override
    public void done(ParseException exception) {
        AppSession.onProfileSaved(currentUser, clickedProfile, exception);
    }
}
