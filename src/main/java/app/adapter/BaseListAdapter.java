package app.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * A sectioned list of items of one type: {@link #getItem(int)} gives the item at a position (at a section
 * header, its name).
 */
public abstract class BaseListAdapter<T> extends SectionedAdapter<T> {

    public BaseListAdapter(Context context, @LayoutRes int headerLayoutRes, int headerTextId, List<T> items,
                           SectionNamer<T> sectionNamer) {
        super(context, headerLayoutRes, headerTextId, items, sectionNamer);
    }

    /** The items under the app's plain section headers. */
    public BaseListAdapter(Context context, List<T> items, SectionNamer<T> sectionNamer) {
        super(context, items, sectionNamer);
    }

    /**
     * The cast is unchecked: a value that is not a T fails only where the caller uses it as one,
     * for instance a header's name.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return (T) super.getItem(position);
    }
}
