package app.callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.AppUser;

/**
 * Same fields as ProfileSaveCallback, for a second save of the same two profiles; the outcome goes
 * to the same AppSession handler.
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
        AppSession.onProfileSaved(currentUser, clickedProfile, exception);
    }
}
