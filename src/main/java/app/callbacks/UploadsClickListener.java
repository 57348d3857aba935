/*
 * On click, opens UploadsActivity through DialogUtils.openActivity from the stored activity,
 * whatever view was clicked.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import bnb.App_kor_cherish_bnb.home.uploads.UploadsActivity;

public final class UploadsClickListener implements View.OnClickListener {
  public final Activity activity;

  public UploadsClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    DialogUtils.openActivity(activity, UploadsActivity.class);
  }
}
