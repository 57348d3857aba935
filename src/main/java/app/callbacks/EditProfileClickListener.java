/*
 * On any click, asks DialogUtils to open EditProfileActivity from the activity given at
 * construction; the clicked view itself is ignored.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import bnb.App_kor_cherish_bnb.home.profile.EditProfileActivity;

public final class EditProfileClickListener implements View.OnClickListener {
    public final Activity activity;

    public EditProfileClickListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        DialogUtils.openActivity(activity, EditProfileActivity.class);
    }
}
