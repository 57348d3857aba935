/*
 * Enables the image button while the watched text holds at least one character and disables it
 * when the text is empty, checked again on every TextWatcher callback.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

public class SubmitButtonWatcher implements TextWatcher {
    public final ImageButton button;

    public SubmitButtonWatcher(ImageButton button) {
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This sees the text as it was before the change, so the state set here can be one edit
        // behind.
        if (s.length() < 1) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < 1) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // As the last callback of an edit, this sets the settled state: typing "a" into an empty
        // field gives length 1 and enables the button.
        if (s.length() < 1) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }
}
