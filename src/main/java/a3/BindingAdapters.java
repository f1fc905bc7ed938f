package a3;

import android.view.View;

/**
 * What the data-binding layouts set on plain views.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /** Shows the view when [visible] is true; otherwise it takes no room. */
    public static void setVisible(View view, Boolean visible) {
        // A null flag counts as false, so a view whose value is not yet bound is hidden; GONE also
        // frees its space, unlike INVISIBLE.
        view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }

    public static void bindVisibility(View view, Boolean visible) {
        setVisible(view, visible);
    }

    /** The loading placeholder shows while [loading]. */
    public static void setShimmerVisible(View view, Boolean loading) {
        setVisible(view, loading);
    }

    public static void setVisibility(View view, Boolean visible) {
        setVisible(view, visible);
    }

    /** A label shows while [shown]. */
    public static void bindBoolean(View view, Boolean shown) {
        setVisible(view, shown);
    }

    public static void bindProgressVisibility(View view, Boolean inProgress) {
        setVisible(view, inProgress);
    }

    /** The button is disabled while [disabled] (done, or under way). */
    public static void bindButtonState(View view, boolean disabled) {
        view.setEnabled(!disabled);
    }

    public static void setEnabled(View view, Boolean enabled) {
        // A null flag leaves the view disabled.
        view.setEnabled(Boolean.TRUE.equals(enabled));
    }
}
