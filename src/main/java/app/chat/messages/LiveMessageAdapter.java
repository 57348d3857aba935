package app.chat.messages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.modules.circularimageview.CircleImageView;

import app.message.AppUser;
import app.message.Streamer;
import app.message.LiveMessage;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;

import com.airbnb.lottie.LottieAnimationView;

import d.b.c.a.AppResources;

import java.util.List;

/**
 * Items are displayed as a scrolling list of live stream chat messages:
 * regular comments, follow notices and gift notices, each with its own row layout.
 * <p>Displays the data found in a {@code LiveMessage} object
 * in an {@link android.view.View}.
 *
 * @see androidx.recyclerview.widget.RecyclerView
 */
public class LiveMessageAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, not copied, so changes to it must be followed by notifying
     * the adapter.
     */
    public List<LiveMessage> messages;
    public Activity activity;

    /**
     * {@code LiveMessageAdapter} constructor
     *
     * @param activity the activity in which this adapter operates.
     * @param messages data that holds the {@code LiveMessage} objects from the database.
     */
    public LiveMessageAdapter(Activity activity, List<LiveMessage> messages) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Changes the look and content of this data item depending on it's message type.
     *
     * <ul><li>COMMENT: displays a {@code CircleImageView}, {@code TextView} for
     * a user's name and {@code TextView} for a message
     *
     *<li>FOLLOW: displays a {@code CircleImageView} and {@code TextView} that
     *indicates a user followed another user
     *
     * <li>any other type (GIFT): displays {@code LottieAnimationView} and, {@code TextView} that indicates
     * a user sent a gift to another user.
     *
     * </ul>
     */
    @Override
    public int getItemViewType(int position) {
        LiveMessage message = messages.get(position);
        // The view type picks the row layout in onCreateViewHolder: 0 is a regular comment, 1 is a
        // system message with avatar and 2 is a gift. Any type other than COMMENT or FOLLOW falls
        // to 2.
        switch (message.getString("messageType")) {

            case "COMMENT":
                return 0;
            case "FOLLOW":
                return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates MessageViewHolder.
        final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        LiveMessage message = messages.get(position);

        // The avatar is loaded for every message type, before the type-specific views are filled.
        DialogUtils.loadAvatar(message.getAuthor(), messageViewHolder.avatar);

        // Each branch sets only the views its own row type uses.
        switch (message.getString("messageType")) {
            case "COMMENT":
                messageViewHolder.nameView.setText(message.getAuthor().getDisplayName());
                messageViewHolder.messageView.setText(message.getString("message"));
                break;
            case "GIFT":
                // The animation is set only when the gift has a file. A speed of 0.8f plays it at
                // 80% of normal speed.
                if (((Streamer) message.getParseObject("giftLive")).getFile() != null) {
                    messageViewHolder.giftAnimation.setAnimationFromUrl(((Streamer) message.getParseObject("giftLive")).getFile().getUrl());
                    messageViewHolder.giftAnimation.setSpeed(0.8f);
                }
                // The current user's own gift reads as "you sent" and needs only the streamer's
                // name. Other gifts pass the sender's name and then the streamer's name, in that
                // order, to the format string.
                if (message.getAuthorId().equals(AppUser.getCurrentUser().getObjectId())) {
                    messageViewHolder.systemMessageView.setText(String.format(activity.getString(R.string.live_you_sent_gift_user), message.getLiveStreaming().getAuthor().getDisplayName()));
                } else {
                    messageViewHolder.systemMessageView.setText(String.format(activity.getString(R.string.live_user_sent_gift_user), message.getAuthor().getDisplayName(), message.getLiveStreaming().getAuthor().getDisplayName()));
                }
                break;
            case "FOLLOW":
                // This follows the same rule as gifts: your own follow names only the streamer,
                // and others name the follower and then the streamer.
                if (message.getAuthorId().equals(AppUser.getCurrentUser().getObjectId())) {
                    messageViewHolder.systemMessageView.setText(String.format(activity.getString(R.string.live_you_followed_user), message.getLiveStreaming().getAuthor().getDisplayName()));
                } else {
                    messageViewHolder.systemMessageView.setText(String.format(activity.getString(R.string.live_user_followed_user), message.getAuthor().getDisplayName(), message.getLiveStreaming().getAuthor().getDisplayName()));
                }
                break;
        }

        // Tapping the avatar opens the author's profile, but never on the current user's own
        // messages.
        messageViewHolder.avatar.setOnClickListener(view -> {
            if (!message.getAuthorId().equals(AppUser.getCurrentUser().getObjectId())) {
                AppSession.openUserProfile(activity, message.getAuthor(), false);
            }
        });
    }

    /**
     * Inflates the row layout of the given message type; an unknown type gets no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a view type outside 0 to 2, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        View rowView;
        switch (viewType) {
            case 0:
                rowView = AppResources.inflate(parent, R.layout.item_stream_message_regular, parent, false);
                viewHolder = new MessageViewHolder(rowView);
                break;
            case 1:
                rowView = AppResources.inflate(parent, R.layout.item_stream_system_message_with_avatar, parent, false);
                viewHolder = new MessageViewHolder(rowView);
                break;
            case 2:
                rowView = AppResources.inflate(parent, R.layout.item_stream_gift_message, parent, false);
                viewHolder = new MessageViewHolder(rowView);
        }
        return viewHolder;
    }

    /**
     * Holds the views of one message row; views missing from a layout stay null.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public LottieAnimationView giftAnimation;

        public TextView nameView;
        public TextView messageView;
        public TextView systemMessageView;


        public MessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.userImageView);
            nameView = itemView.findViewById(R.id.displayName);
            messageView = itemView.findViewById(R.id.displayMessage);
            systemMessageView = itemView.findViewById(R.id.systemMessage);
            giftAnimation = itemView.findViewById(R.id.giftImageView);
        }
    }
}
