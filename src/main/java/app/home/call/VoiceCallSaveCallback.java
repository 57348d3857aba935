/*
 * Reports the outcome of saving a Call to VoiceCallActivity.onCallSaved and hands back the session
 * that was saved.
 */
package app.home.call;

import bnb.App_kor_cherish_bnb.home.calls.VoiceCallActivity;

import app.message.Call;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class VoiceCallSaveCallback implements SaveCallback {
    public final VoiceCallActivity activity;
    public final Call session;

    public VoiceCallSaveCallback(VoiceCallActivity activity, Call session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void done(ParseException e) {
        // Parse passes a null e when the save succeeded, so the activity tells success from
        // failure by e alone.
        activity.onCallSaved(session, e);
    }
}
