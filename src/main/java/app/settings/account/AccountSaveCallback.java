/*
 * Relays the result of an account save to AccountActivity.onAccountSaved; the exception argument
 * is null when the save succeeded.
 */
package app.settings.account;

import bnb.App_kor_cherish_bnb.home.settings.account.AccountActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class AccountSaveCallback implements SaveCallback {

    public final AccountActivity activity;

    public AccountSaveCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(ParseException e) {
        this.activity.onAccountSaved(e);
    }
}
