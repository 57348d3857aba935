/*
 * Handles the answer to the permission request that StreamAdapter starts when a stream row's photo
 * is tapped. The rationale dialog and all messages use the outer adapter's activity. A full grant
 * with a working connection opens LiveStreamingActivity for the held stream. Any other outcome
 * shows a message dialog instead.
 */
package app.chat.messages;

import android.app.Activity;
import android.content.Intent;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import app.message.LiveStream;

import com.parse.ParseObject;

import com.greysonparrelli.permiso.Permiso;

import app.callbacks.DialogUtils;

public class FollowPermissionCallback implements Permiso.IOnPermissionResult {
    public final StreamAdapter outer;
    public final LiveStream broadcast;

    public FollowPermissionCallback(final StreamAdapter outer, final LiveStream broadcast) {

        this.outer = outer;
        this.broadcast = broadcast;

    }

    @Override
    public void onRationaleRequested(final Permiso.IOnRationaleProvided rationaleCallback, String... permissions) {

        // Shows the rationale together with the callback the permission helper passed in.
        Permiso.getInstance().showRationaleInDialog(null, outer.activity.getString(R.string.msg_permission_required), null, rationaleCallback);

    }

    @Override
    public void onPermissionResult(final Permiso.ResultSet result) {
        // Granting only some of the requested permissions counts as a denial and ends in the
        // permission-required message.
        if (result.areAllPermissionsGranted()) {

            if (DialogUtils.isInternetAvailable(outer.activity)) {
                Activity activity = outer.activity;
                ParseObject streamer = broadcast;
                // The stream's object id doubles as the channel name sent with the stream object.
                String objectId = streamer.getObjectId();
                Intent intent = new Intent(activity, LiveStreamingActivity.class);
                intent.putExtra("LIVE_STREAMING_TYPE", 3);
                intent.putExtra("LIVE_STREAMER_OBJECT", streamer);
                intent.putExtra("LIVE_STREAMING_CHANNEL", objectId);
                activity.startActivity(intent);
            } else {
                DialogUtils.showMessage(outer.activity, outer.activity.getString(R.string.not_internet_connection), true);
            }
        } else {
            DialogUtils.showMessage(outer.activity, outer.activity.getString(R.string.msg_permission_required), true);
        }
    }

}
