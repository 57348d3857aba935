/*
 * Reacts to the location permission request made for the nearby users screen. When all permissions
 * are granted, it asks the fragment to fetch the last known location. When any permission is
 * denied and the fragment is still attached, it shows a toast and switches the fragment's views to
 * a permission prompt on the UI thread.
 */
package app.nearby;

import android.widget.Toast;

import bnb.App_kor_cherish_bnb.R;

import java.util.Objects;

public class LocationPermissionCallback implements com.greysonparrelli.permiso.Permiso.IOnPermissionResult {

    public final NearbyUsersFragment fragment;

    public LocationPermissionCallback(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRationaleRequested(com.greysonparrelli.permiso.Permiso.IOnRationaleProvided request, String... permissions) {
        // Only the permission-required message is given, with null for the other dialog texts, and
        // request is passed so Permiso can resume the request afterwards.
        com.greysonparrelli.permiso.Permiso.getInstance().showRationaleInDialog(
                null,
                fragment.getString(R.string.msg_permission_required),
                null,
                request);
    }

    @Override
    public void onPermissionResult(com.greysonparrelli.permiso.Permiso.ResultSet result) {
        if (result.areAllPermissionsGranted()) {
            fragment.fetchLastLocation();
        }
        else if (fragment.isAdded()) {

            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(()->{
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.msg_permission_required), Toast.LENGTH_LONG)
                        .show();

                fragment.showResults(false);
                fragment.imageView.setImageResource(R.drawable.ic_location);
                fragment.titleText.setText(R.string.permission_alert);
                    fragment.briefText.setText(R.string.permissin_in_location);}
            );

        }
    }
}
