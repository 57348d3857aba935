/*
 * Binds to a ViewPager through setViewPager, which registers a page listener and, if an adapter is
 * set at that moment, a data observer. Both call refresh, which discards every dot and builds a
 * fresh row from the adapter's count and the pager's current item.
 */
package bnb.App_kor_cherish_bnb.modules.dotsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bnb.App_kor_cherish_bnb.R;

/**
 * A row of dots, one per page of a ViewPager; the dot of the shown page is in the accent colour.
 * It follows the pager's page changes and its adapter's data changes.
 */
public class SpringDotsIndicator extends LinearLayout {
    private ViewPager viewPager;

    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * This must be called before any refresh can run, since refresh reads viewPager. An adapter
     * attached to the pager later is not observed.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refresh();
                }
            });
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        // No adapter gives zero dots and an empty row.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Dots are 8dp square with 4dp margins on each side: at density 3 that is 24px dots whose
        // centres lie 48px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current item is compared with each index, so exactly one dot is highlighted when
            // the current item is within the count.
            dot.setColor(ContextCompat.getColor(getContext(), i == viewPager.getCurrentItem() ? R.color.colorAccent : R.color.divider));
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(view, params);
        }
    }
}
