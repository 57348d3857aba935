package app.nearby;

import android.widget.Toast;

import bnb.App_kor_cherish_bnb.R;

import java.util.Objects;

/**
 * Handles the location permission outcome for the nearby users fragment.
 */
public class LocationPermissionCallback implements d.g.a.a_2.b_2 {

    public final NearbyUsersFragment fragment;

    public LocationPermissionCallback(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(d.g.a.a_2.c_2 request, String... disabled) {
        d.g.a.a_2.d_4.f(
                null,
                fragment.getString(R.string.msg_permission_required),
                null,
                request);
    }

    @Override
    public void b(d.g.a.a_2.f_2 result) {
        if (result.a()) {
            fragment.fetchLastLocation();
        }
        else if (fragment.isAdded()) {

            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(()->{
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.msg_permission_required), Toast.LENGTH_LONG)
                        .show();

                // Replaces the results with a prompt explaining that location permission is
                // needed.
                fragment.showResults(false);
                fragment.imageView.setImageResource(R.drawable.ic_location);
                fragment.titleText.setText(R.string.permission_alert);
                    fragment.briefText.setText(R.string.permissin_in_location);}
            );

        }
    }
}
