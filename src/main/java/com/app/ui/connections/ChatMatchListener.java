/*
 * Encounter listener for ChatActivity that records whether an encounter exists, marks the lookup
 * as loaded and re-enables the like and dislike buttons.
 */
package com.app.ui.connections;

import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.message.Encounter;

import com.parse.ParseException;

public class ChatMatchListener implements Encounter.EncounterListener {
    public final ChatActivity activity;

    public ChatMatchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ParseException exception) {
        // An error counts as no encounter; both outcomes set encounterLoaded and enable both
        // buttons, so neither path leaves them disabled.
        activity.hasEncounter = false;
        activity.encounterLoaded = true;
        activity.likeButton.setEnabled(true);
        activity.dislikeButton.setEnabled(true);
    }

    @Override
    public void onResult(Encounter encounter) {
        activity.hasEncounter = true;
        activity.encounterLoaded = true;
        activity.likeButton.setEnabled(true);
        activity.dislikeButton.setEnabled(true);
    }
}
