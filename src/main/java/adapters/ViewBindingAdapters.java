package adapters;

import android.view.View;

import a3.BindingAdapters;

/**
 * The visibility that the data-binding layouts set on views.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    public static void visible(View view, Boolean visible) {
        // This follows the same rule as the a3 adapter: null or false hides the view.
        BindingAdapters.setVisible(view, visible);
    }
}
