package app.dialog;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet that holds a list's filters (nearby people, live streams); {@link #behavior}
 * lets the caller open it expanded.
 */
public class FilterDialog extends BottomSheetDialog {

    public final BottomSheetBehavior<FrameLayout> behavior;

    public FilterDialog(Activity activity) {
        super(activity);
        // Kept from the dialog itself so the caller can set its state, for example expanded,
        // before showing.
        behavior = getBehavior();
    }
}
