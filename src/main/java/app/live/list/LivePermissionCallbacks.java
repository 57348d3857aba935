/*
 * Handles the Go Live permission request from LiveBroadcastFragment. Permiso's rationale dialog
 * explains why the permissions are needed, and the final result either opens LiveActivity or shows
 * the same required-permission message.
 */
package app.live.list;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.live.LiveActivity;

import com.greysonparrelli.permiso.Permiso;
import app.callbacks.DialogUtils;

public class LivePermissionCallbacks implements Permiso.IOnPermissionResult {
    public final LiveBroadcastFragment fragment;

    public LivePermissionCallbacks(LiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the required-permission message with no title or button text, then lets Permiso
     * continue the request through dialog.
     */
    @Override
    public void onRationaleRequested(Permiso.IOnRationaleProvided dialog, String... permissions) {
        Permiso.getInstance().showRationaleInDialog(null, fragment.getString(R.string.msg_permission_required), null, dialog);
    }

    /**
     * Opens LiveActivity only when every requested permission was granted.
     */
    @Override
    public void onPermissionResult(Permiso.ResultSet receivedResponse) {
        if (receivedResponse.areAllPermissionsGranted()) {
            DialogUtils.openActivity(fragment.getActivity(), LiveActivity.class);
        } else {
            DialogUtils.showMessage(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_permission_required), true);
        }
    }
}
