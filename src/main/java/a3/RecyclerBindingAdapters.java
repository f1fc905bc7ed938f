package a3;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The lists that the data-binding layouts hand to their recycler views.
 */
public final class RecyclerBindingAdapters {
    private RecyclerBindingAdapters() {
    }

    /** Hands [items] to the view's list adapter, which works out what changed. */
    @SuppressWarnings("unchecked")
    public static <T> void setItems(RecyclerView view, List<T> items) {
        // With any other adapter, or none yet, the items are dropped and not kept for later.
        if (view.getAdapter() instanceof ListAdapter) {
            ((ListAdapter<T, ?>) view.getAdapter()).submitList(items);
        }
    }
}
