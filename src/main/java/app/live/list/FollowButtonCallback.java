/*
 * Turns the outcome of a follow-state check into the look of a follow button on the live streaming
 * screen. Every view change is posted through runOnUiThread, so the button is touched on the main
 * thread whichever thread calls the listener.
 */
package app.live.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import app.message.Favorite;

import com.parse.ParseException;

public class FollowButtonCallback implements Favorite.FollowStateListener {

    public final LiveStreamingActivity activity;
    public final AppCompatButton button;

    public FollowButtonCallback(LiveStreamingActivity activity, AppCompatButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFollowCheckFailed(ParseException e) {
        activity.runOnUiThread(
                ()-> {
                    // A failed check hides the button but keeps its space in the layout, since
                    // INVISIBLE is used rather than GONE.
                    button.setVisibility(View.INVISIBLE);
                }
        );
    }

    @Override
    public void onFollowStateLoaded(boolean isFollowing) {
        // Following shows the following label with the streamer's display name and disables the
        // button; otherwise the follow label shows and the button is enabled.
        if (isFollowing) {
            activity.runOnUiThread(()-> {
                button.setText(String.format(activity.getString(R.string.follow_user_following), activity.liveStream.getProfileOps().getDisplayName()));
                button.setEnabled(false);
            });
        }
        else{
            activity.runOnUiThread(()-> {
                button.setText(String.format(activity.getString(R.string.follow_user), activity.liveStream.getProfileOps().getDisplayName()));
                button.setEnabled(true);
            });
        }
    }
}
