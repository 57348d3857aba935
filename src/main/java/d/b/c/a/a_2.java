package d.b.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import bnb.App_kor_cherish_bnb.app.Application;

/**
 * The app's resource and text helpers, kept under the name that the shipped build's optimizer gave
 * them: colours and strings from the app's resources, row inflation, and list filling.
 */
public final class a_2 {

    private a_2() {
    }

    /** The colour value of a colour resource. */
    public static int b(int colorRes) {
        return ContextCompat.getColor(Application.getInstance(), colorRes);
    }

    /** The text of a string resource. */
    public static String d(int stringRes) {
        return Application.getInstance().getString(stringRes);
    }

    /** Inflates a layout with the parent's context. */
    public static View X(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** Sets a string resource as the view's text. */
    public static void L(int stringRes, TextView view) {
        view.setText(stringRes);
    }

    /** Adds the four items to the list, in order. */
    public static <E> void U(List<E> list, E a, E b, E c, E d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }
}
