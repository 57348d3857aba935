/*
 * Scroll listener for a RecyclerView that writes a debug log line when scrolling comes to rest
 * with the list unable to move further down, that is, at its end.
 */
package app.location.callbacks;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class LocationScrollListener extends RecyclerView.OnScrollListener {
    public LocationScrollListener(EncountersFragment fragment) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            Log.d("ScrollEndListener", "end");
        }
    }
}
