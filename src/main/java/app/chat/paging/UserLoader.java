package app.chat.paging;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ui.widget.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that fills {@link #objects} from a Parse query, page by page, as ParseUI's
 * ParseQueryAdapter does for a ListView. Subclasses bind the rows.
 */
public abstract class UserLoader<T extends ParseObject> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a page starts loading and when it has loaded (with all the rows loaded so far, or the error). */
    public interface Callback<T> {

        void onLoaded(List<T> objects, ParseException e);

        void onLoadStarted();
    }

    public static final int PAGE_SIZE = 30;

    public final List<T> objects = new ArrayList<>();
    public final List<Callback<T>> callbacks = new ArrayList<>();

    private final ParseQueryAdapter.QueryFactory<T> factory;
    private final boolean paginationEnabled;

    public UserLoader(ParseQueryAdapter.QueryFactory<T> factory, boolean paginationEnabled) {
        this.factory = factory;
        this.paginationEnabled = paginationEnabled;
    }

    /**
     * Loads PAGE_SIZE rows from offset (0, 30, 60, ...). Offset 0 replaces the rows; a later
     * offset adds to them. Without pagination the whole result replaces them.
     */
    public void loadPage(final int offset) {
        // Loops over a copy, so a callback may add or remove callbacks while being told.
        for (Callback<T> callback : new ArrayList<>(callbacks)) {
            callback.onLoadStarted();
        }
        ParseQuery<T> query = factory.create();
        if (paginationEnabled) {
            query.setLimit(PAGE_SIZE);
            // Skip is the offset; for example, offset 60 loads rows 61 to 90.
            query.setSkip(offset);
        }
        // Parse calls back on the main thread, which notifyDataSetChanged needs.
        query.findInBackground((found, e) -> {
            if (e == null) {
                // Offset 0 is a refresh, so it replaces the rows. Loading the same later offset
                // twice adds its rows twice.
                if (offset == 0 || !paginationEnabled) {
                    objects.clear();
                }
                objects.addAll(found);
                notifyDataSetChanged();
            }
            for (Callback<T> callback : new ArrayList<>(callbacks)) {
                // On an error the rows are kept as they were and callbacks get a null list.
                callback.onLoaded(e == null ? objects : null, e);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
