/*
 * An AppBarLayout behavior that records the vertical direction of each nested pre-scroll and, on a
 * fling, forces the fling velocity to take that direction's sign. onNestedFling always returns
 * false, so the fling is never reported as consumed.
 */
package bnb.App_kor_cherish_bnb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set from the sign of the last pre-scroll dy; a dy of 0 counts as not scrolling down.
     */
    public boolean scrollingDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY,
                      boolean consumed) {

        // check if scrolling direction has changed
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            // Example: velocityY 1500 after a pre-scroll with dy -20 becomes -1500.
            velocityY = velocityY * -1;
        }

        if (target instanceof SwipeRefreshLayout && velocityY < 0) {
            target = ((SwipeRefreshLayout) target).getChildAt(0);
        }

        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // super is not called, so AppBarLayout.Behavior's own pre-scroll handling does not run and
        // nothing is written to consumed.
        scrollingDown = dy > 0;
    }
}
