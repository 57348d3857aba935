/*
 * A StaggeredGridLayoutManager inflated from XML attributes that differs from the stock manager in
 * two ways. It reports predictive item animations as unsupported, and it logs and swallows any
 * IndexOutOfBoundsException thrown while laying out children, leaving that pass unfinished.
 */
package bnb.App_kor_cherish_bnb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridLayoutManagerWrapper extends StaggeredGridLayoutManager {

    public StaggeredGridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView skips the predictive pre-layout pass for adapter changes under
        // this manager.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Calls super.onLayoutChildren, which also checks for gaps; only an IndexOutOfBoundsException
        // is logged and dropped.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
