/*
 * View binding for a message dialog with an icon, exposing the icon image, the message text and
 * primary and secondary buttons on a ConstraintLayout root. bind checks five children in order: a
 * bottom spacer, the icon, the message, then both buttons. It throws naming the first absent id.
 * The spacer and a second copy of the root reach the constructor, but only the root is kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class DialogMessageWithIconBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    private final ConstraintLayout rootView;

    private DialogMessageWithIconBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Space space, @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView, @NonNull Button button, @NonNull Button button2) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.message = textView;
        this.primaryButton = button;
        this.secondaryButton = button2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogMessageWithIconBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The view is never attached during inflation; it is added to viewGroup afterwards only
        // when z is true, which then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_message_with_icon, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogMessageWithIconBinding bind(@NonNull View view) {
        // The spacer must be present for binding to succeed, even though no field keeps it.
        int i = R.id.bottomPad;
        Space space = (Space) ViewBindings.findChildViewById(view, R.id.bottomPad);
        if (space != null) {
            // The icon and message ids come from another package's R class rather than the app's
            // own, so the layout has to declare those same ids or the lookup returns null.
            i = sdk.pendo.io.R.id.icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, sdk.pendo.io.R.id.icon);
            if (imageView != null) {
                // The root cast happens once the icon is found, before the message lookup; a root
                // of the wrong type fails here with ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = sdk.pendo.io.R.id.message;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, sdk.pendo.io.R.id.message);
                if (textView != null) {
                    i = R.id.primaryButton;
                    Button button = (Button) ViewBindings.findChildViewById(view, i);
                    if (button != null) {
                        i = R.id.secondaryButton;
                        Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.secondaryButton);
                        if (button2 != null) {
                            // The same ConstraintLayout is passed twice, as root and as the
                            // unnamed layout argument, which the constructor ignores.
                            return new DialogMessageWithIconBinding(constraintLayout, space, imageView, constraintLayout, textView, button, button2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
