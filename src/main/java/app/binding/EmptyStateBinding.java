/*
 * View binding for an empty-state layout on a LinearLayout root, with a heading, a subheading and
 * an explore button. It exposes bind alone, so callers pass in a view they have already inflated.
 * bind finds the three children in order and throws an exception naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    public final TextView emptyHeading;
    @NonNull
    public final TextView emptySubheading;
    @NonNull
    public final Button exploreButton;
    @NonNull
    private final LinearLayout rootView;

    private EmptyStateBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull Button button) {
        this.rootView = linearLayout;
        this.emptyHeading = textView;
        this.emptySubheading = textView2;
        this.exploreButton = button;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View view) {
        // i is set only on the failure paths, each branch recording the id whose lookup came back
        // null; when the button is missing, i already holds exploreButton.
        int i;
        LinearLayout linearLayout;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.emptyHeading);
        if (textView != null) {
            // The root is cast only after the heading is found, so a missing heading reports that
            // id rather than a ClassCastException.
            linearLayout = (LinearLayout) view;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.emptySubheading);
            if (textView2 != null) {
                i = R.id.exploreButton;
                Button button = (Button) ViewBindings.findChildViewById(view, i);
                if (button != null) {
                    // The root is passed twice, as root and as the second LinearLayout argument,
                    // which the constructor does not store.
                    return new EmptyStateBinding(linearLayout, textView, linearLayout, textView2, button);
                }
            } else {
                i = R.id.emptySubheading;
            }
        } else {
            i = R.id.emptyHeading;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
