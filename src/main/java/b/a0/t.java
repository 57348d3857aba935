package b.a0;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * App helpers that the shipped build's optimizer stored under this library-looking name: the
 * status bar's look on each screen and the time texts of the chat rows.
 */
public final class t {

    private t() {
    }

    /** Status bar in the colour resource colorRes. */
    public static void d1(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Dark status bar icons, for a light status bar. */
    public static void e1(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for a dark (coloured) status bar. */
    public static void i1(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Lets the window paint the status bar itself, so that d1's colour shows. */
    public static void X0(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** A message's time, relative to now, e.g. "5 minutes ago". */
    public static CharSequence X(long millis) {
        return DateUtils.getRelativeTimeSpanString(millis);
    }

    /** A call's time: the time of day if it was today, else the date. */
    public static CharSequence W(long millis) {
        return DateUtils.formatSameDayTime(millis, System.currentTimeMillis(),
                java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
    }
}
