package common.adapter.wrapper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of an adapter that shows another adapter's rows with rows of its own among them (native
 * ads). It counts and types rows as the wrapped adapter does, unless a subclass says otherwise, and
 * redraws whenever the wrapped adapter's data changes, since its positions are shifted.
 */
public abstract class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RecyclerView.Adapter wrappedAdapter;

    public AdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Every kind of change notice, however narrow, becomes a full redraw. Positions and counts
        // in the notice refer to the wrapped adapter's rows, which differ from this adapter's own
        // rows once extra rows sit among them.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Positions map one to one here. A subclass that adds rows has to override this count and
     * getItemViewType together.
     */
    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }
}
