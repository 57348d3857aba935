/*
 * Renders a chat conversation in a RecyclerView, choosing a sent or received bubble layout by
 * comparing each message's sender id with the current user's object id. Binding fills in text, a
 * call summary or a photo. Photos are fetched in the background through ReceivedPhotoCallback or
 * SentPhotoCallback, which call back into loadReceivedImage or loadSentImage to show the file and
 * hide the progress bar. Binding a received message also saves it as read and has
 * ResetCountCallback clear the matching Connection's unread count. prependMessage and
 * markFileUploaded change the shared message list and post full refreshes to the UI thread.
 */
package app.chat.messages;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.a0.AppUtils;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.profile.PhotoViewerActivity;
import bnb.App_kor_cherish_bnb.modules.circularimageview.RoundedImage;

import app.message.Connection;
import app.message.AppUser;
import app.message.Message;

import app.callbacks.DialogUtils;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.vanniktech.emoji.EmojiTextView;

import java.io.File;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Source of resources and strings, the thread that refreshes are posted to, and the context
     * for launching the photo viewer.
     */
    public Activity activity;
    /**
     * Held by reference; prependMessage inserts at index 0, so position 0 holds the most recently
     * prepended message.
     */
    public List<Message> messages;

    /**
     * One holder type serves both layouts, so item_message_received and item_message_sent must
     * each provide all six view ids looked up below.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextView bodyText;
        public TextView timeText;
        public TextView statusText;
        public ProgressBar progressBar;
        public RelativeLayout imageLayout;
        public RoundedImage photoView;

        public MessageViewHolder(View view) {
            super(view);
            bodyText = view.findViewById(R.id.text_message_body);
            timeText = view.findViewById(R.id.text_message_time);
            statusText = view.findViewById(R.id.status_messages);
            progressBar = view.findViewById(R.id.chatMessage_photo_loading);
            imageLayout = view.findViewById(R.id.image_lyt);
            photoView = view.findViewById(R.id.chatMessage_photo_image);
        }
    }

    public MessageAdapter(Activity activity, List<Message> messages) {
        this.messages = messages;
        this.activity = activity;
    }

    /**
     * Inserts first, then refreshes every row and scrolls to position 0 on the UI thread, so the
     * new message is in view even when this is called from a background callback.
     */
    public void prependMessage(Message singleMessage, final RecyclerView rv) {
        this.messages.add(0, singleMessage);
        this.activity.runOnUiThread(() -> {
            notifyDataSetChanged();
            rv.scrollToPosition(0);
        });
    }

    /**
     * Called by SentPhotoCallback when the download finishes. It shows the downloaded file if
     * there is one with a non-empty path, and otherwise falls back to the remote URL of the
     * message file. The exception argument is not read.
     */
    public void loadSentImage(MessageViewHolder holder, Message message, File file, ParseException e) {
        if (file == null || file.getPath().isEmpty()) {
            DialogUtils.loadImage(message.getMessageFile().getUrl(), holder.photoView);
        } else {
            DialogUtils.loadImage(file.getPath(), holder.photoView);
        }
        holder.progressBar.setVisibility(View.GONE);
        // The viewer opens only for a file message that is marked uploaded and has a downloaded
        // file, and it receives that local path as the imageUrl extra.
        holder.imageLayout.setOnClickListener(v -> {
            if (message.isMessageFile() && message.isFileUploaded() && file != null) {
                DialogUtils.startActivityWithExtra(MessageAdapter.this.activity, PhotoViewerActivity.class, "imageUrl", file.getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // 1 = sent by the current user, 0 = received
    @Override
    public int getItemViewType(int position) {
        // Example: if the current user's id is u1, a message whose fromUserId is u1 gets type 1
        // and the sent layout, and any other sender gets 0. onBindViewHolder calls this again to
        // choose its branch.
        if (messages.get(position).getFromUserId().equals(AppUser.currentUser().getObjectId())) {
            return 1;
        }
        return 0;
    }

    /**
     * Same as loadSentImage, but a null file path also counts as missing and falls back to the
     * remote URL; it is reached through ReceivedPhotoCallback.
     */
    public void loadReceivedImage(MessageViewHolder holder, Message message, File file, ParseException e) {
        if (file == null || file.getPath() == null || file.getPath().isEmpty()) {
            DialogUtils.loadImage(message.getMessageFile().getUrl(), holder.photoView);
        } else {
            DialogUtils.loadImage(file.getPath(), holder.photoView);
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.imageLayout.setOnClickListener(v -> {
            if (message.isMessageFile() && message.isFileUploaded() && file != null) {
                DialogUtils.startActivityWithExtra(MessageAdapter.this.activity, PhotoViewerActivity.class, "imageUrl", file.getPath());
            }
        });
    }

    /**
     * Finds list entries whose objectId equals the given message's objectId, skipping any null
     * message or id. Example: with ids [a, b] and a message with id b, only index 1 is updated.
     */
    public void markFileUploaded(Message message) {
        for (int i = 0; i < this.messages.size(); i++) {
            final Message singleMessage = this.messages.get(i);
            if (!(singleMessage == null || singleMessage.getObjectId() == null || message == null || message.getObjectId() == null
                    || !singleMessage.getObjectId().equals(message.getObjectId()))) {
                // The flag is set and saved only once; an entry that is already uploaded or is not
                // a file is left unchanged.
                if (singleMessage.isMessageFile() && !singleMessage.isFileUploaded()) {
                    singleMessage.put("fileUploaded", Boolean.TRUE);
                    singleMessage.saveInBackground();
                }
                // The refresh is posted for every matching entry, even when nothing changed, so a
                // pending local preview gets rebound.
                this.activity.runOnUiThread(this::notifyDataSetChanged);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds MessageViewHolder instances.
        MessageViewHolder holder = (MessageViewHolder) baseHolder;
        Message message = messages.get(position);
        switch (getItemViewType(position)) {
            case 0:
                // Checks run in order (file, then call, then text), so a message with an attached
                // file shows as a photo even if it also has text.
                if (message.getMessageFile() != null) {
                    holder.bodyText.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The second lambda reports download progress into the bar, and the completion
                    // callback later hides the bar through loadReceivedImage.
                    message.getMessageFile().getFileInBackground(new ReceivedPhotoCallback(this, holder, message), percent -> holder.progressBar.setProgress(percent));
                } else if (message.getCall() != null) {
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.bodyText.setVisibility(View.VISIBLE);
                    holder.bodyText.setBackground(MessageAdapter.this.activity.getResources().getDrawable(R.drawable.bubble_left_rect_call));
                    if (message.getCall().isAnswered()) {
                        if (message.getCall().isVoiceCall()) {
                            // For a received call the sender's first name is formatted with the
                            // call duration; a voice call picks a different string from any other
                            // answered call.
                            holder.bodyText.setText(String.format(MessageAdapter.this.activity.getString(R.string.calls_callee_user_voice), message.getFromUser().getFirstName(), message.getCall().getDurationText()));
                        } else {
                            holder.bodyText.setText(String.format(MessageAdapter.this.activity.getString(R.string.calls_callee_user), message.getFromUser().getFirstName(), message.getCall().getDurationText()));
                        }
                        holder.bodyText.setTextColor(Color.BLACK);
                    } else {
                        // A call that was not answered gets the missed-call string with no
                        // duration and is shown in red.
                        holder.bodyText.setText(String.format(MessageAdapter.this.activity.getString(R.string.calls_callee_missed_user), message.getFromUser().getFirstName()));
                        holder.bodyText.setTextColor(Color.RED);
                    }
                } else if (message.getMessage() != null && !message.getMessage().isEmpty()) {
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.bodyText.setVisibility(View.VISIBLE);
                    holder.bodyText.setBackground(MessageAdapter.this.activity.getResources().getDrawable(R.drawable.bubble_left_rect));
                    holder.bodyText.setText(message.getMessage());
                    holder.bodyText.setTextColor(Color.BLACK);
                }
                if (message.getCall() == null) {
                    // Non-call messages show relative time such as minutes ago, while calls use
                    // AppUtils.sameDayTime on the same creation timestamp.
                    holder.timeText.setText(DateUtils.getRelativeTimeSpanString(message.getCreatedAt().getTime()));
                } else {
                    holder.timeText.setText(AppUtils.sameDayTime(message.getCreatedAt().getTime()));
                }
                // A received message is shown: mark it read and reset the conversation's unread count
                if (!message.isRead()) {
                    message.setRead(true);
                    message.saveInBackground();
                }
                // This query runs on every bind of a received message, even one already read; the
                // first Connection whose messageId equals this message's objectId goes to
                // ResetCountCallback.
                ParseQuery query = Connection.query();
                String objectId = message.getObjectId();
                query.whereEqualTo("messageId", objectId);
                query.getFirstInBackground(new ResetCountCallback(MessageAdapter.this));
                return;
            case 1:
                // Sent messages branch on the isMessageFile flag rather than on whether a file
                // object exists, so a photo still uploading can show before it has a remote file.
                if (message.isMessageFile()) {
                    if (!message.isFileUploaded()) {
                        holder.bodyText.setVisibility(View.GONE);
                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // While the upload is pending, the local image path is shown and the
                        // progress bar stays visible; nothing in this branch hides it.
                        String localPath = message.localImagePath;
                        DialogUtils.loadImage(localPath, holder.photoView);
                    } else if (message.getMessageFile() != null) {
                        holder.bodyText.setVisibility(View.GONE);
                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Once the upload is marked done, the file is downloaded like a received
                        // photo, and SentPhotoCallback hides the bar when it finishes.
                        message.getMessageFile().getFileInBackground(new SentPhotoCallback(this, holder, message), percent -> holder.progressBar.setProgress(percent));
                    }
                } else if (message.getCall() != null) {
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.bodyText.setVisibility(View.VISIBLE);
                    holder.bodyText.setBackground(MessageAdapter.this.activity.getResources().getDrawable(R.drawable.bubble_right_rect_call));
                    if (message.getCall().isAnswered()) {
                        if (message.getCall().isVoiceCall()) {
                            // For a sent call the recipient's first name is used instead of the
                            // sender's, with the same answered, voice and missed split as received
                            // calls.
                            holder.bodyText.setText(String.format(MessageAdapter.this.activity.getString(R.string.calls_caller_user_voice), message.getToUser().getFirstName(), message.getCall().getDurationText()));
                        } else {
                            holder.bodyText.setText(String.format(MessageAdapter.this.activity.getString(R.string.calls_caller_user), message.getToUser().getFirstName(), message.getCall().getDurationText()));
                        }
                        holder.bodyText.setTextColor(Color.BLACK);
                    } else {
                        holder.bodyText.setText(String.format(MessageAdapter.this.activity.getString(R.string.calls_caller_missed_user), message.getToUser().getFirstName()));
                        holder.bodyText.setTextColor(Color.RED);
                    }
                } else if (message.getMessage() != null && !message.getMessage().isEmpty()) {
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.bodyText.setVisibility(View.VISIBLE);
                    holder.bodyText.setBackground(MessageAdapter.this.activity.getResources().getDrawable(R.drawable.bubble_right_rect));
                    holder.bodyText.setText(message.getMessage());
                    holder.bodyText.setTextColor(Color.WHITE);
                }
                // A null creation time means the message has not been saved yet. Non-call messages
                // then read as sending, and calls leave the status text unchanged.
                if (message.getCreatedAt() == null) {
                    if (message.getCall() == null) {
                        holder.statusText.setText(MessageAdapter.this.activity.getString(R.string.message_sending));
                        return;
                    }
                    return;
                } else if (message.getCall() == null) {
                    // Saved non-call messages show seen or delivered from the read flag, followed
                    // by the relative creation time; calls show only the sameDayTime value.
                    if (message.isRead()) {
                        holder.statusText.setText(String.format(MessageAdapter.this.activity.getString(R.string.message_seen_format), DateUtils.getRelativeTimeSpanString(message.getCreatedAt().getTime())));
                        return;
                    } else {
                        holder.statusText.setText(String.format(MessageAdapter.this.activity.getString(R.string.message_delivered_format), DateUtils.getRelativeTimeSpanString(message.getCreatedAt().getTime())));
                        return;
                    }
                } else {
                    holder.statusText.setText(AppUtils.sameDayTime(message.getCreatedAt().getTime()));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, which returns only 0 or 1, so one of the two cases
        // always runs before the holder is returned.
        MessageViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_received, viewGroup, false);
                viewHolder = new MessageViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_sent, viewGroup, false);
                viewHolder = new MessageViewHolder(view);
                break;
        }
        return viewHolder;
    }
}
