package d.b.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import bnb.App_kor_cherish_bnb.app.Application;

/**
 * The app's resource helpers: colours and strings from the app's resources, and row inflation.
 */
public final class AppResources {

    private AppResources() {
    }

    /** The colour value of a colour resource. */
    public static int color(int colorRes) {
        // Resolved against the application rather than an activity, so this works where no
        // activity is at hand.
        return ContextCompat.getColor(Application.getInstance(), colorRes);
    }

    /** The text of a string resource. */
    public static String string(int stringRes) {
        return Application.getInstance().getString(stringRes);
    }

    /** Inflates a layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // The parent supplies only the context. root and attachToRoot are passed through as given,
        // so root may be a different view from parent.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
