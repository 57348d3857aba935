package com.app.ui.connections;

import b.a0.AppUtils;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Connection;

import com.parse.ParseException;

/**
 * Sets the favorite button from a connection lookup: each outcome enables or disables it and may
 * install the next click action.
 */
public class FavoriteListener implements Connection.ConnectionResultListener {
    public final ChatActivity activity;

    public FavoriteListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final Connection connection) {
        activity.favoriteButton.setEnabled(true);
        activity.favoriteButton.setImageResource(R.drawable.ic_profile_favorite_added);
        // Clicking removes the favorite; the icon flips at once, before deleteEventually reaches
        // the server, and the next click adds it again.
        activity.favoriteButton.setOnClickListener(v -> {
            activity.favoriteButton.setEnabled(true);
            activity.favoriteButton.setImageResource(R.drawable.ic_profile_favorite);
            connection.deleteEventually();
            onNotFound();
        });
    }

    @Override
    public void onError(ParseException exception) {
        // On a failed lookup the button is disabled and no click action is installed.
        activity.favoriteButton.setEnabled(false);
    }

    @Override
    public void onNotFound() {
        activity.favoriteButton.setEnabled(true);
        activity.favoriteButton.setImageResource(R.drawable.ic_profile_favorite);
        activity.favoriteButton.setOnClickListener(v -> {
            activity.favoriteButton.setEnabled(true);
            activity.favoriteButton.setImageResource(R.drawable.ic_profile_favorite_added);
            Connection connection = new Connection();
            connection.setFromUser(activity.currentUser);
            connection.setToUser(activity.otherUser);
            connection.setFromUserId(activity.currentUser.getObjectId());
            connection.setToUserId(activity.otherUser.getObjectId());
            connection.setType("FAVORITE");
            // The icon already shows the added state before this save finishes; the next click
            // removes it.
            connection.saveInBackground(new FavoriteSaveCallback(this));
            onResult(connection);
        });
    }

    public void notifyFavoritedYou(ParseException e) {
        // Runs only when the save succeeded (null exception); a failure sends nothing and shows
        // the favorite as not added again.
        if (e == null) {
            AppUtils.sendPush(activity.currentUser, activity.otherUser, "FAVORITED_YOU", null);
        } else {
            onNotFound();
        }
    }
}
