/*
 * Answers a Permiso permission request for the encounters screen. A rationale request shows a
 * dialog with the permission message, a full grant loads the location, and any denial turns
 * location off and shows the permission prompt.
 */
package app.location.callbacks;

import android.widget.Toast;

import bnb.App_kor_cherish_bnb.R;

import com.greysonparrelli.permiso.Permiso;

public class LocationPermissionCallback implements Permiso.IOnPermissionResult {
    public final EncountersFragment fragment;

    public LocationPermissionCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRationaleRequested(Permiso.IOnRationaleProvided request, String... permissions) {
        // The request object goes to the dialog so Permiso can carry on asking once the dialog
        // closes.
        Permiso.getInstance().showRationaleInDialog(null, fragment.getString(R.string.msg_permission_required),
                null, request);
    }

    @Override
    public void onPermissionResult(Permiso.ResultSet permissionResult) {
        // Every requested permission must be granted; a partial grant takes the denied branch.
        if (permissionResult.areAllPermissionsGranted()) {
            // A failure in loadLocation is only printed and changes nothing on screen.
            try {
                fragment.loadLocation();
            } catch (Exception ex) {ex.printStackTrace();}
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_permission_required), Toast.LENGTH_LONG).show();
            fragment.setLocationEnabled(false);
            fragment.locationIcon.setImageResource(R.drawable.ic_location);
            fragment.titleText.setText(R.string.permission_alert);
            fragment.messageText.setText(R.string.permissin_in_location);
        }
    }
}
