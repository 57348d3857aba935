/*
 * Click handler that cancels the dialog it was built with and then lets
 * DialogUtils.handleDialogCancel act on the stored activity and profile.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import app.dialog.BaseDialog;
import app.message.AppUser;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final BaseDialog dialog;
    public final Activity activity;
    public final AppUser profile;

    public DialogCancelClickListener(BaseDialog dialog, Activity activity, AppUser profile) {
        this.dialog = dialog;
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Cancelling comes first, so handleDialogCancel runs only after the dialog's cancel has
        // been issued.
        dialog.cancel();
        DialogUtils.handleDialogCancel(activity, profile);
    }
}
