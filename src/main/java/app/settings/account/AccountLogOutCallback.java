/*
 * Passes the Parse logout result to AccountActivity.onLogOut; the exception is null when logout
 * finished without error.
 */
package app.settings.account;

import bnb.App_kor_cherish_bnb.home.settings.account.AccountActivity;

import com.parse.LogOutCallback;
import com.parse.ParseException;

public final class AccountLogOutCallback implements LogOutCallback {

    public final AccountActivity activity;

    public AccountLogOutCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        this.activity.onLogOut(e);
    }
}
