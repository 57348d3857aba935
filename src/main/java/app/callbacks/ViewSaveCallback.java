package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.message.Message;

/**
 * Holds the activity, view and message until the save completes, then forwards them with the
 * outcome to AppSession.
 */
public final class ViewSaveCallback implements SaveCallback {
    public final Message currentDialog;
    public final Activity activity;
    public final View view;

    public ViewSaveCallback(final Activity activity, final View view, final Message currentDialog) {
        this.activity = activity;
        this.view = view;
        this.currentDialog = currentDialog;
    }

    @Override
    public void done(final ParseException e) {
        AppSession.onMessageSaved(activity, view, currentDialog, e);
    }
}
