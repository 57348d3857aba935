/*
 * Runnable that sets the view given at construction to GONE each time it runs, removing it from
 * layout.
 */
package app.callbacks;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    public final View view;

    public HideViewRunnable(final View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
