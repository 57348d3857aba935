/*
 * Routes the result of the user save started by MyProfileFragment.sendVerificationEmail back to
 * that fragment's onEmailVerificationSent.
 */
package app.profile;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class VerificationEmailCallback implements SaveCallback {

    public final MyProfileFragment fragment;

    public VerificationEmailCallback(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(ParseException e) {
        this.fragment.onEmailVerificationSent(e);
    }
}
