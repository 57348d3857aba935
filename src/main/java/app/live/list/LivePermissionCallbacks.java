package app.live.list;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.live.LiveActivity;

import app.permission.PermissionHelper;
import app.util.DialogUtils;

public class LivePermissionCallbacks implements PermissionHelper.Listener {
    public final LiveBroadcastFragment fragment;

    public LivePermissionCallbacks(LiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRationale(PermissionHelper.Rationale dialog, String... permissions) {
        PermissionHelper.Requests.showRationale(null, fragment.getString(R.string.msg_permission_required), null, dialog);
    }

    @Override
    public void onResponse(PermissionHelper.Response receivedResponse) {
        if (receivedResponse.isGranted()) {
            DialogUtils.openActivity(fragment.getActivity(), LiveActivity.class);
        } else {
            DialogUtils.showMessage(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_permission_required), true);
        }
    }
}
