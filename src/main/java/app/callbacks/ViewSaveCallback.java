/*
 * Holds an activity, a view and a message, and when a Parse save ends passes them with the outcome
 * (null on success) to AppSession.onMessageSaved, unlike ActivityViewSaveCallback, which calls
 * onMessageSavedForView.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.Message;

public final class ViewSaveCallback implements SaveCallback {
    public final Message message;
    public final Activity activity;
    public final View view;

    public ViewSaveCallback(final Activity activity, final View view, final Message message) {
        this.activity = activity;
        this.view = view;
        this.message = message;
    }

    @Override
    public void done(final ParseException e) {
        AppSession.onMessageSaved(activity, view, message, e);
    }
}
