/*
 * A StaggeredGridLayoutManager built from XML attributes that turns off predictive item animations
 * and stops layout and scroll failures from propagating. An IndexOutOfBoundsException in
 * onLayoutChildren is printed and that layout pass is abandoned; scrolling failures are handled
 * the same way and report zero pixels scrolled.
 */
package bnb.App_kor_cherish_bnb.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class CustomStaggeredLayoutManager extends StaggeredGridLayoutManager {

    public CustomStaggeredLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView runs simple change animations and skips the predictive
        // pre-layout pass for this manager.
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
           // Any exception from super.scrollVerticallyBy is printed and the call returns 0.
           return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
