package app.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.AppUser;

/**
 * Same fields as ProfileSaveCallback, but routes the save outcome to ProfileOpsRetry instead of
 * AppSession.
 */
public final class ProfileSaveSecondCallback implements SaveCallback {
    public final AppUser currentUser;
    public final AppUser clickedProfile;

    public ProfileSaveSecondCallback(AppUser currentUser, AppUser clickedProfile) {
        this.currentUser = currentUser;
        this.clickedProfile = clickedProfile;
    }

    @Override
    public void done(ParseException exception) {
        ProfileOpsRetry.onProfileSaved(currentUser, clickedProfile, exception);
    }
}
