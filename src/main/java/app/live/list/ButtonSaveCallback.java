/*
 * Adapts a Parse save completion to the live streaming activity, handing back both the button that
 * started the save and the outcome, so the activity can update that specific button.
 */
package app.live.list;

import androidx.appcompat.widget.AppCompatButton;

import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class ButtonSaveCallback implements SaveCallback {

    public final LiveStreamingActivity activity;
    public final AppCompatButton button;

    public ButtonSaveCallback(LiveStreamingActivity activity, AppCompatButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void done(ParseException e) {
        activity.updateButtonState(button, e);
    }

}
