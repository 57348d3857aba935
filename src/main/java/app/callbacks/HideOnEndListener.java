/*
 * Animation listener that sets its view to GONE once the animation ends; start and repeat do
 * nothing.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

public class HideOnEndListener implements Animation.AnimationListener {
    public final View view;

    public HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE removes the view from layout as well as from sight.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
