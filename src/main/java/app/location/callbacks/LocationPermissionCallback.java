package app.location.callbacks;

import android.widget.Toast;

import bnb.App_kor_cherish_bnb.R;

import d.g.a.a_2;

public class LocationPermissionCallback implements a_2.b_2 {
    public final LocationFragment fragment;

    public LocationPermissionCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(a_2.c_2 request, String... permissions) {
        a_2.d_4.f(null, fragment.getString(R.string.msg_permission_required),
                null, request);
    }

    @Override
    public void b(a_2.f_2 permissionResult) {
        if (permissionResult.a()) {
            // Exceptions from loadLocation are printed and swallowed, so a failure leaves the
            // screen as it was.
            try {
                fragment.loadLocation();
            } catch (Exception ex) {ex.printStackTrace();}
        } else {
            // On denial, location is switched off and the icon, title and message switch to the
            // permission texts.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_permission_required), Toast.LENGTH_LONG).show();
            fragment.setLocationEnabled(false);
            fragment.locationIcon.setImageResource(R.drawable.ic_location);
            fragment.titleText.setText(R.string.permission_alert);
            fragment.messageText.setText(R.string.permissin_in_location);
        }
    }
}
