/*
 * Delivers the outcome of a Parse password-reset request to
 * AccountActivity.onPasswordResetRequested, with a null exception meaning the request went
 * through.
 */
package app.settings.account;

import bnb.App_kor_cherish_bnb.home.settings.account.AccountActivity;

import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

public final class PasswordResetCallback implements RequestPasswordResetCallback {

    public final AccountActivity activity;

    public PasswordResetCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        this.activity.onPasswordResetRequested(e);
    }
}
