/*
 * Animation listener that makes its view VISIBLE as soon as the animation starts, so the animated
 * view is shown from the first frame; end and repeat do nothing.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

public class ShowOnStartListener implements Animation.AnimationListener {
    public final View view;

    public ShowOnStartListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
