/*
 * View binding for the empty or error layout. inflate inflates view_empty, attaches it to parent
 * only when asked, and hands the root to bind. bind casts the root to LinearLayout and fetches the
 * five children by id. The lookups are not checked here, so each field holds whatever
 * findChildViewById returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

/**
 * The binding of view_empty: the empty or error state that a list shows in its place (icon, heading, text,
 * an action and a refresh button).
 */
public final class EmptyViewBinding implements ViewBinding {
    /**
     * The layout's root; getRoot returns it.
     */
    @NonNull public final LinearLayout emptyLayout;
    @NonNull public final ImageView emptyImage;
    @NonNull public final TextView emptyHeader;
    @NonNull public final TextView emptySubHeader;
    @NonNull public final Button emptyActionButton;
    @NonNull public final Button refreshButton;

    private EmptyViewBinding(LinearLayout emptyLayout, ImageView emptyImage, TextView emptyHeader,
                             TextView emptySubHeader, Button emptyActionButton, Button refreshButton) {
        this.emptyLayout = emptyLayout;
        this.emptyImage = emptyImage;
        this.emptyHeader = emptyHeader;
        this.emptySubHeader = emptySubHeader;
        this.emptyActionButton = emptyActionButton;
        this.refreshButton = refreshButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return emptyLayout;
    }

    @NonNull
    public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout parameters without adding
        // the view; the add happens explicitly below.
        View root = inflater.inflate(R.layout.view_empty, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyViewBinding bind(@NonNull View rootView) {
        // rootView must be a LinearLayout, or the cast throws ClassCastException.
        return new EmptyViewBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.empty_image),
                ViewBindings.findChildViewById(rootView, R.id.empty_header),
                ViewBindings.findChildViewById(rootView, R.id.empty_sub_header),
                ViewBindings.findChildViewById(rootView, R.id.empty_action_button),
                ViewBindings.findChildViewById(rootView, R.id.refresh_button));
    }
}
