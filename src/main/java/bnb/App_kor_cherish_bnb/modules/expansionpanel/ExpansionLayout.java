package bnb.App_kor_cherish_bnb.modules.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel whose content is hidden (collapsed) or shown (expanded); it starts collapsed. Each
 * listener hears every change.
 */
public class ExpansionLayout extends FrameLayout {

    /** Told when the panel expands or collapses. */
    public interface Listener {
        void onExpansionChanged(ExpansionLayout layout, boolean expanded);
    }

    public final List<Listener> listeners = new ArrayList<>();
    /**
     * Writing this field directly skips showContent and the listeners. setExpanded is the path
     * that keeps both in step.
     */
    public boolean expanded;

    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation the children are hidden, since expanded starts false. Children added
        // later are not hidden until the next change.
        showContent();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the content; animated is accepted for the callers, the change is immediate. */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    /** Hides the content; animated is accepted for the callers, the change is immediate. */
    public void collapse(boolean animated) {
        setExpanded(false);
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean value) {
        // Setting the same state again is a no-op, and the listeners are not told.
        if (expanded == value) {
            return;
        }
        expanded = value;
        showContent();
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onExpansionChanged(this, expanded);
        }
    }

    private void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
