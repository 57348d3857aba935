package app.chat.messages;

import bnb.App_kor_cherish_bnb.app.Application;

import app.message.AppUser;

import app.callbacks.AppSession;

/**
 * Opens the waiting user's profile once the interstitial shown by PagedUserAdapter ends.
 */
public class ProfileAfterAdCallback implements Application.AfterAdListener {

    public final AppUser user;
    public final PagedUserAdapter outer;

    public ProfileAfterAdCallback(final PagedUserAdapter outer, final AppUser user) {
        this.outer = outer;
        this.user = user;
    }

    public void onAdFinished() {
        // Shown as someone else's profile, so the visit is recorded; it uses the adapter's
        // activity at the moment the ad ends.
        AppSession.openUserProfile(outer.activity, user, false);
    }
}
