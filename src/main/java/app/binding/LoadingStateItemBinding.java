/*
 * View binding for a loading-state item, made of a FrameLayout root holding an error message text
 * and a progress bar. inflate builds the view without attaching it, adds it to the parent only
 * when asked, then calls bind. bind looks up both children and throws naming whichever id is
 * absent first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class LoadingStateItemBinding implements ViewBinding {
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final ProgressBar loadingIcon;
    @NonNull
    private final FrameLayout rootView;

    private LoadingStateItemBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull ProgressBar progressBar) {
        this.rootView = frameLayout;
        this.errorMessage = textView;
        this.loadingIcon = progressBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoadingStateItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing false here and adding the view separately means viewGroup may be null only when
        // z is false.
        View inflate = layoutInflater.inflate(R.layout.loading_state_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LoadingStateItemBinding bind(@NonNull View view) {
        // errorMessage is checked before loadingIcon, so when both are absent the exception names
        // errorMessage.
        int i = R.id.errorMessage;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.loadingIcon;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
            if (progressBar != null) {
                // The root is cast to FrameLayout unchecked; a different root type throws
                // ClassCastException after both children are found.
                return new LoadingStateItemBinding((FrameLayout) view, textView, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
