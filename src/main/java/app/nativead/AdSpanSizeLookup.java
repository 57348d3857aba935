/*
 * Gives a span size of 3 to ad positions, found with the same (position + 1) % (adInterval + 1)
 * test the adapter uses, and a span size of 1 to all others.
 */
package app.nativead;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Each ad takes three spans, every other item one.
 */
public class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AdPlacementAdapter adapter;

    public AdSpanSizeLookup(AdPlacementAdapter adapterRef) {
        super();
        adapter = adapterRef;
    }

    @Override
    public int getSpanSize(int position) {
        return (position + 1) % (adapter.config.adInterval + 1) == 0 ? 3 : 1;
    }
}
