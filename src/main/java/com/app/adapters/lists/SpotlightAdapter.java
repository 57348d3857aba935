/*
 * Binds each connection in the list to a row showing the other user's avatar and first name, where
 * the other user is whichever side of the connection is not the signed-in user. Every row inflates
 * the same layout, and a tap on a row starts ChatActivity with that user's object id as an extra.
 * The list is held by reference rather than copied, so the owner must change it and then notify
 * the adapter.
 */
package com.app.adapters.lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import app.message.Connection;

import java.util.ArrayList;

/**
 * The strip above the connections list: the users matched with the current user ("MATCHED"
 * connections), each as a photo and a first name; a tap opens the chat with that user.
 */
public class SpotlightAdapter extends RecyclerView.Adapter<SpotlightAdapter.ViewHolder> {

    public Activity activity;
    /**
     * Read directly by getItemCount and onBindViewHolder, so a position must stay inside the list
     * until the adapter is notified of a change.
     */
    public ArrayList<Connection> matches;

    public SpotlightAdapter(Activity activity, ArrayList<Connection> matches) {
        this.activity = activity;
        this.matches = matches;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spotlight_connection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Connection match = matches.get(position);
        // If fromUser is the signed-in user, the row shows toUser, and otherwise fromUser. A
        // connection that names the signed-in user on neither side therefore shows its fromUser.
        AppUser other = match.getFromUser().getObjectId().equals(AppUser.getCurrentUser().getObjectId())
                ? match.getToUser() : match.getFromUser();

        DialogUtils.loadAvatar(other, holder.photo);
        holder.name.setText(other.getFirstName());
        // The lambda captures this bind's user, so when a recycled holder is bound again its
        // listener is replaced and never opens the previous user's chat.
        holder.itemView.setOnClickListener(v ->
                DialogUtils.startActivityWithExtra(activity, ChatActivity.class, ChatActivity.EXTRA_USER_ID, other.getObjectId()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.spotlight_photo);
            name = view.findViewById(R.id.spotlight_name);
        }
    }
}
