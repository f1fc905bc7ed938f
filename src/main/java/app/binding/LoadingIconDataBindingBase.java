/*
 * Abstract data-binding base for the loading overlay. It keeps the spinner and its FrameLayout
 * container handed in by a subclass, and passes the root and slot count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of loading_overlay_data: a spinner over the screen while it works.
 */
public abstract class LoadingIconDataBindingBase extends ViewDataBinding {
    @NonNull
    public final ProgressBar loadingIcon;

    @NonNull
    public final FrameLayout container;

    protected LoadingIconDataBindingBase(Object bindingComponent, View root, int localFieldCount, ProgressBar loadingIcon, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.loadingIcon = loadingIcon;
        this.container = container;
    }
}
