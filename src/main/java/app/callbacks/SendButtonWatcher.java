/*
 * Keeps an image button enabled only while the watched text is non-empty, rechecking the length in
 * each of the three TextWatcher callbacks.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

public class SendButtonWatcher implements TextWatcher {
    public final ImageButton button;

    public SendButtonWatcher(ImageButton button) {
        this.button = button;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s is the text before the edit, so this reflects the old length; the later callbacks
        // then set the state from the new text.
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
        // afterTextChanged runs last for each edit, so this check decides the final enabled state:
        // deleting the last character leaves length 0 and disables the button.
        if (s.length() < 1) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }
}
