package app.chat.messages;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.message.AppUser;
import app.message.Favorite;
import app.message.LiveStream;

import com.parse.ParseException;
import com.parse.SaveCallback;

import d.b.c.a.AppResources;
import com.greysonparrelli.permiso.Permiso;

import app.callbacks.DialogUtils;

import java.util.List;

/**
 * The {@code StreamAdapter} is used to display a list of user(s)(a stream publisher) live events.
 * <p>Displays the data found in a {@code LiveStream} object
 * in an {@link android.view.View} with custom attributes.
 */

public class StreamAdapter extends RecyclerView.Adapter {
    /**
     * The list is held by reference, not copied.
     */
    public List<LiveStream> items;
    public Activity activity;

    /**
     * {@code StreamAdapter} constructor
     *
     * @param activity the activity in which this adapter operates.
     * @param items    a list of {@code LiveStream} items in the database.
     */
    public StreamAdapter(Activity activity, List<LiveStream> items) {
       this.items = items;
       this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows the publisher of a live event with the viewer count. The follow button is shown
     * only while the current user does not follow the publisher.
     *
     * @param holder   the view holder that defines the data item to feed into its layout.
     * @param position the position of the data item in the set of  {@code LiveStream} items.
     * @see FollowerViewHolder for stored view properties.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FollowerViewHolder followerViewHolder = (FollowerViewHolder) holder;
        final LiveStream broadcast = items.get(position);

        DialogUtils.loadAvatar(broadcast.getAuthor(), followerViewHolder.userPhoto);

        followerViewHolder.userName.setText(broadcast.getAuthor().getDisplayName());
        followerViewHolder.viewersCount.setText(String.valueOf(broadcast.getViewersCount()));
        // Every bind starts a new follow status query, and the button state is set when the query
        // answers, unless the row has been bound to another stream by then.
        followerViewHolder.stream = broadcast;
        Favorite.queryFollowing(broadcast.getAuthor(), new FollowStatusCallback(this, followerViewHolder));

        // Tapping the photo checks permissions before the stream is opened.
        followerViewHolder.userPhoto.setOnClickListener(view -> onAskPermissions(broadcast, view));

        followerViewHolder.favouriteButton.setOnClickListener(view -> {
            onFollowClicked(followerViewHolder, broadcast, view);
        });
    }

    /**
     * Shows the button as already following right away and saves a {@code Favorite} from the
     * current user to the publisher. If saving fails, the follow button is shown again.
     *
     * @param holder     the view holder that defines the data item to feed into its layout.
     * @param liveStream the {@code LiveStream} item you want to follow.
     * @see Favorite.StatusCallback
     */
    public static void onFollowClicked(final FollowerViewHolder holder, final LiveStream liveStream, View view) {
        // The button changes before the save completes. Disabling it keeps a second tap from
        // saving a second Favorite. Unlike the status callback, this keeps the button visible with
        // the already-following icon.
        holder.favouriteButton.setVisibility(View.VISIBLE);
        holder.favouriteButton.setEnabled(false);
        holder.favouriteButton.setImageResource(R.drawable.ic_live_action_already_following);

        // Only a stream with an object id saves a Favorite.
        if (liveStream.getObjectId() != null) {
            Favorite favorite = new Favorite();
            favorite.setFromUser(AppUser.getCurrentUser());
            favorite.setToUser(liveStream.getAuthor());
            ParseSaveCallback saveCallback = new ParseSaveCallback(holder);
            // The result comes back through the main-thread helper because ParseSaveCallback
            // changes views.
            favorite.saveInBackground(saveCallback);
        }

    }

    public static void onFollowError(StreamAdapter.FollowerViewHolder holder, ParseException exception) {
        // A null exception means the save succeeded, so the following look stays.
        if (exception != null) {

            holder.favouriteButton.setVisibility(View.VISIBLE);
            holder.favouriteButton.setEnabled(true);
            holder.favouriteButton.setImageResource(R.drawable.ic_live_action_follow);
        }
    }

    /**
     * Asks for the microphone, storage and camera permissions and then opens
     * the live stream of the given {@code LiveStream}.
     *
     * @param liveStream the live stream to open.
     */
    public void onAskPermissions(final LiveStream liveStream, final View view) {
        // All three permissions must be granted before FollowPermissionCallback opens the stream.
        Permiso.getInstance().requestPermissions(new FollowPermissionCallback(this, liveStream),
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = AppResources.inflate(parent, R.layout.list_item_live_broadcast_following_user, parent, false);
        return new FollowerViewHolder(view);
    }

    /**
     * Holds the views of one live stream row.
     */
    public class FollowerViewHolder extends RecyclerView.ViewHolder {
        public ImageView userPhoto;
        public TextView userName;
        public TextView viewersCount;
        public ImageView favouriteButton;
        public ImageView goalIcon;
        public LiveStream stream;

        public FollowerViewHolder(View itemView) {

            super(itemView);
            userPhoto = itemView.findViewById(R.id.liveBroadcastItem_userPhoto);
            userName = itemView.findViewById(R.id.liveBroadcastItem_userName);
            viewersCount = itemView.findViewById(R.id.liveBroadcastItem_viewersCount);
            favouriteButton = itemView.findViewById(R.id.liveBroadcastItem_favouriteButton);
            goalIcon = itemView.findViewById(R.id.goalIcon);
        }
    }

    /**
     * Carries the row holder to onFollowError. Being static, it holds no reference to the adapter.
     */
    private static class ParseSaveCallback implements SaveCallback {

        private final StreamAdapter.FollowerViewHolder holder;

        /**
         * {@code ParseSaveCallback} constructor
         *
         * @param holder the view holder that defines the data item to feed into its layout.
         */
        public ParseSaveCallback(final StreamAdapter.FollowerViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Called when saving the {@code Favorite} has finished; on an error the
         * follow button is shown again.
         *
         * @param exception the error of the save, or null.
         */
        @Override
        public void done(ParseException exception) {
            StreamAdapter.onFollowError(holder, exception);
        }
    }

}
