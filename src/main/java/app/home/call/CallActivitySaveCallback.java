/*
 * Reports the outcome of saving a Call to CallActivity.onCallSaved and hands back the session that
 * was saved.
 */
package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.CallActivity;

import app.message.Call;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class CallActivitySaveCallback implements SaveCallback {
    public final CallActivity activity;

    public final Call session;

    public CallActivitySaveCallback(CallActivity activity, Call session ){
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void done(ParseException e) {
        // A null e means the save succeeded, so the activity tells success from failure by e
        // alone.
        activity.onCallSaved(session, e);
    }

}
