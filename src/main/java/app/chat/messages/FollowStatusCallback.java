package app.chat.messages;

import android.view.View;

import bnb.App_kor_cherish_bnb.R;

import app.message.Favorite;
import app.message.LiveStream;

import com.parse.ParseException;

/**
 * Sets the follow button of one live stream row from the answer of the follow status query.
 */
public class FollowStatusCallback implements Favorite.StatusCallback {
    public final StreamAdapter.FollowerViewHolder holder;
    public final LiveStream stream;

    public FollowStatusCallback(final StreamAdapter outer, final StreamAdapter.FollowerViewHolder holder) {

        this.holder = holder;
        this.stream = holder.stream;

    }

    @Override
    public void onError(ParseException e) {
        // On a failed query the button is hidden, so no follow starts from an unknown state.
        if (holder.stream == stream) {
            holder.favouriteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFollowStatusChanged(final boolean isFollowing) {
        // When already following, the button is hidden and disabled. Otherwise it is shown and
        // enabled with the follow icon. An answer for a stream that the row no longer shows is
        // dropped.
        if (holder.stream != stream) {
            return;
        }
        if (isFollowing) {
            holder.favouriteButton.setVisibility(View.GONE);
            holder.favouriteButton.setEnabled(false);
            holder.favouriteButton.setImageResource(R.drawable.ic_live_action_already_following);
        } else {
            holder.favouriteButton.setVisibility(View.VISIBLE);
            holder.favouriteButton.setEnabled(true);
            holder.favouriteButton.setImageResource(R.drawable.ic_live_action_follow);
        }
    }
}
