package app.chat.messages;

import android.app.Activity;
import android.content.Intent;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import app.message.LiveStream;

import com.parse.ParseObject;

import lib.permission.helper.PermissionHelper;

import app.callbacks.DialogUtils;

/**
 * Opens the tapped live stream once all permissions are granted. Any denied permission ends in a
 * warning instead.
 */
public class FollowPermissionCallback implements PermissionHelper.Listener {
    public final StreamAdapter outer;
    public final LiveStream broadcast;

    public FollowPermissionCallback(final StreamAdapter outer, final LiveStream broadcast) {

        this.outer = outer;
        this.broadcast = broadcast;

    }

    @Override
    public void onPermissionDenied(final PermissionHelper.Denial denial, String... permissions) {

        // Shows the rationale together with the denial the permission helper passed in.
        PermissionHelper.requester.showRationale(null, outer.activity.getString(R.string.msg_permission_required), null, denial);

    }

    @Override
    public void onPermissionsChecked(final PermissionHelper.Result result) {
        if (result.areAllGranted()) {

            // Without a connection an error is shown and no activity starts.
            if (DialogUtils.isInternetAvailable(outer.activity)) {
                Activity activity = outer.activity;
                ParseObject streamer = broadcast;
                String objectId = streamer.getObjectId();
                Intent intent = new Intent(activity, LiveStreamingActivity.class);
                // The extra keys and the type value 3 must match what LiveStreamingActivity reads.
                // The stream's object id serves as the channel.
                intent.putExtra("LIVE_STREAMING_TYPE", 3);
                intent.putExtra("LIVE_STREAMER_OBJECT", streamer);
                intent.putExtra("LIVE_STREAMING_CHANNEL", objectId);
                activity.startActivity(intent);
            } else {
                DialogUtils.showError(outer.activity, outer.activity.getString(R.string.not_internet_connection), true);
            }
        } else {
            DialogUtils.showWarning(outer.activity, outer.activity.getString(R.string.msg_permission_required), true);
        }
    }

}
