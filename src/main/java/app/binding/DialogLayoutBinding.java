/*
 * View binding for a dialog layout with a RelativeLayout root, holding an iconography frame, a
 * share icon button, a title icon and a title text. inflate creates the view and hands it to bind.
 * bind looks up each child by id in a fixed order and builds the holder only when all four are
 * found; otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public final class DialogLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout iconographyLayout;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final IconButton shareButton;
    @NonNull
    public final IconTextView titleIconView;
    @NonNull
    public final TextView titleView;

    private DialogLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull IconButton iconButton, @NonNull IconTextView iconTextView, @NonNull TextView textView) {
        this.rootView = relativeLayout;
        this.iconographyLayout = frameLayout;
        this.shareButton = iconButton;
        this.titleIconView = iconTextView;
        this.titleView = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflation never attaches here; the view is added to viewGroup afterwards only when z is
        // true, so viewGroup must be non-null in that case or addView throws.
        View inflate = layoutInflater.inflate(R.layout.dialog_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogLayoutBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so the exception below names the first
        // absent child; e.g. if shareButton is missing, the message ends with that id's resource
        // name.
        int i = R.id.iconographyLayout;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.shareButton;
            IconButton iconButton = (IconButton) ViewBindings.findChildViewById(view, i);
            if (iconButton != null) {
                i = R.id.titleIconView;
                IconTextView iconTextView = (IconTextView) ViewBindings.findChildViewById(view, i);
                if (iconTextView != null) {
                    i = R.id.titleView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        // The root is cast to RelativeLayout without a check, so a root of another
                        // type throws ClassCastException instead of the missing-view error.
                        return new DialogLayoutBinding((RelativeLayout) view, frameLayout, iconButton, iconTextView, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
