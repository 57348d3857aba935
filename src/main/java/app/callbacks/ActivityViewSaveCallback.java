/*
 * Holds a view, an activity and a message from construction and, when a Parse save finishes,
 * passes all three with the outcome (null on success) to AppSession.onMessageSavedForView.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.Message;

public final class ActivityViewSaveCallback implements SaveCallback {
    public final Activity activity;
    public final Message message;
    public final View view;

    public ActivityViewSaveCallback(View view, Activity activity, Message message) {
        this.view = view;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void done(ParseException e) {
        AppSession.onMessageSavedForView(view, activity, message, e);
    }
}
