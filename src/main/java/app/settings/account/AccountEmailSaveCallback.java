/*
 * Hands the result of an account save to AccountActivity.onEmailSaved, together with the email
 * string captured at construction, so the handler knows which address the save concerned.
 */
package app.settings.account;

import bnb.App_kor_cherish_bnb.home.settings.account.AccountActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class AccountEmailSaveCallback implements SaveCallback {

    public final AccountActivity activity;
    public final String email;

    public AccountEmailSaveCallback(AccountActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void done(ParseException e) {
        this.activity.onEmailSaved(this.email, e);
    }
}
