/*
 * Data binding for view_more_text_view with no variables. mapBindings finds the shortened text
 * view and its more button through their ids, and the constructor hands them on as fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weldaza.fma.feature.common.view.ReplaceableTextView;
import com.weldaza.spineandextremetiescenter.R;

/**
 * The binding of view_more_text_view: a text cut to a few lines, and the button that shows the rest.
 */
public class ViewMoreTextViewBinding extends NoVariablesBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns. The root takes slot 0, so
     * three slots are requested.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.moreButton, 2);
    }

    @NonNull
    public final ReplaceableTextView textView;
    @NonNull
    public final Button moreButton;

    public ViewMoreTextViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ViewMoreTextViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The indices follow sViewsWithIds: 1 is the text view and 2 is the more button.
        textView = (ReplaceableTextView) bindings[1];
        moreButton = (Button) bindings[2];
    }
}
