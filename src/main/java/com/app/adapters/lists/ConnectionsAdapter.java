/*
 * Binds each Connection to a row by first working out which side is the signed-in user. The other
 * side supplies the photo and name, and the direction together with the connection type picks the
 * describing text, the unread badge and where a tap leads. The list is held by reference and read
 * on every bind, so changes to it show only after the adapter is notified.
 */
package com.app.adapters.lists;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;
import app.message.AppUser;
import app.message.Connection;
import app.message.Message;

import java.util.ArrayList;

/**
 * The connections list: one row per Connection (a chat, a favorite or a visit) with the other
 * user's photo and name, what happened last, and the unread count. A tap on a chat opens the chat
 * with the other user; on a favorite or a visit, the other user's profile.
 */
public class ConnectionsAdapter extends RecyclerView.Adapter<ConnectionsAdapter.ViewHolder> {

    public Activity activity;
    public ArrayList<Connection> connections;

    public ConnectionsAdapter(Activity activity, ArrayList<Connection> connections) {
        this.activity = activity;
        this.connections = connections;
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Connection connection = connections.get(position);
        AppUser me = AppUser.getCurrentUser();
        boolean fromMe = connection.getFromUser().getObjectId().equals(me.getObjectId());
        AppUser other = fromMe ? connection.getToUser() : connection.getFromUser();

        DialogUtils.loadAvatar(other, holder.photo);
        holder.name.setText(other.getDisplayName());
        holder.text.setText(describe(connection, fromMe));
        if (connection.getUpdatedAt() != null) {
            holder.time.setText(DateUtils.getRelativeTimeSpanString(connection.getUpdatedAt().getTime()));
        }

        // Unread messages sent to me: the count that the chat resets when they are shown.
        int unread = connection.getCount();
        // All four conditions must hold: a chat, received rather than sent, not yet read, and a
        // positive count. For example, an unread chat from someone with count 3 shows "3". Any
        // other case hides the badge explicitly, since a reused row could still show the last
        // count.
        if ("MESSAGE".equals(connection.getType()) && !fromMe && !connection.isRead() && unread > 0) {
            holder.counter.setText(String.valueOf(unread));
            holder.counter.setVisibility(View.VISIBLE);
        } else {
            holder.counter.setVisibility(View.GONE);
        }

        // The listener captures this row's connection and other user, so it is set again on each
        // bind.
        holder.itemView.setOnClickListener(v -> {
            if ("MESSAGE".equals(connection.getType())) {
                DialogUtils.startActivityWithExtra(activity, ChatActivity.class, ChatActivity.EXTRA_USER_ID, other.getObjectId());
            } else {
                AppSession.openUserProfile(activity, other, false);
            }
        });
    }

    /** The row's second line: the last message, or what the favorite or visit was. */
    public String describe(Connection connection, boolean fromMe) {
        // Favorites read differently by direction, while a visit always reads as visited-you
        // whichever side made it. Every other type, chats included, takes the message path.
        if ("FAVORITE".equals(connection.getType())) {
            return activity.getString(fromMe ? R.string.connection_you_favorited : R.string.connection_favorited_you);
        } else if ("VISITOR".equals(connection.getType())) {
            return activity.getString(R.string.connection_visited_you);
        }
        Message message = connection.getMessage();
        // A message with neither a file nor text is labelled as a call.
        if (message == null) {
            return "";
        } else if (message.isMessageFile()) {
            return activity.getString(R.string.connection_photo);
        } else if (message.getMessage() == null || message.getMessage().isEmpty()) {
            return activity.getString(R.string.connection_call);
        }
        return message.getMessage();
    }

    /**
     * Looks up its five views once, so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView name, text, time, counter;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.connection_photo);
            name = view.findViewById(R.id.connection_name);
            text = view.findViewById(R.id.connection_text);
            time = view.findViewById(R.id.connection_time);
            counter = view.findViewById(R.id.connection_counter);
        }
    }
}
