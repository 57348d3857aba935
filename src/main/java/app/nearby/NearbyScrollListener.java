package app.nearby;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages the nearby list: each stop at the bottom asks pagedAdapter for the next 30 rows.
 */
public class NearbyScrollListener extends RecyclerView.OnScrollListener {

    public final NearbyUsersFragment fragment;

    public NearbyScrollListener(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load the next page once the list has settled at its bottom end
        if (!recyclerView.canScrollVertically(1)) {
            // Only once scrolling has stopped, so paging fires once per stop, not on every scroll
            // event.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.d("-----", "end");
                // Without an adapter the offset is left alone, so no page is skipped when one is
                // set later.
                if(fragment.pagedAdapter != null ){
                    // The offset steps by 30 per page, e.g. 0, 30, 60.
                    fragment.pageIndex += 30;
                    fragment.pagedAdapter.loadPage(fragment.pageIndex);
                }
            }
        }
    }

}
