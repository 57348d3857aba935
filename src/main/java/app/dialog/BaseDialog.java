package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The plain dialog that the app's own dialogs are built on.
 */
public class BaseDialog extends Dialog {

    /**
     * Uses the context's default dialog theme.
     */
    public BaseDialog(Context context) {
        super(context);
    }
}
