/*
 * After a Parse save, passes the current user, the clicked profile and the outcome (null on
 * success) to AppSession.onProfileSavedAndStored rather than to the plain onProfileSaved handler.
 */
package app.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.AppUser;

public final class ProfileSaveAndStoreCallback implements SaveCallback {
    public final AppUser currentUser;
    public final AppUser clickedProfile;

    public ProfileSaveAndStoreCallback(AppUser currentUser, AppUser clickedProfile) {
        this.currentUser = currentUser;
        this.clickedProfile = clickedProfile;
    }

    @Override
    public void done(ParseException exception) {
        AppSession.onProfileSavedAndStored(currentUser, clickedProfile, exception);
    }
}
