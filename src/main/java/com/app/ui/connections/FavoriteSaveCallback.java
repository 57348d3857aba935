package com.app.ui.connections;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Calls the listener for every save, failed or not. Success is told apart from failure only by e
 * being null.
 */
public final class FavoriteSaveCallback implements SaveCallback {
    public final FavoriteListener favoriteListener;

    public FavoriteSaveCallback(FavoriteListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    /**
     * Forwards every outcome; notifyFavoritedYou pushes on success and resets the button on a failure.
     */
    @Override
    public final void done(ParseException e) { favoriteListener.notifyFavoritedYou(e); }
}
