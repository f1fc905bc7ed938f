/*
 * Data-binding holder for the custom message module layout. It keeps the title and message text
 * views and a bindable view model, and leaves pushing that model into the views to a subclass that
 * implements setViewModel. Instances come from the static inflate methods, which inflate the
 * layout through the data-binding runtime and cast the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class CustomMessageModuleBinding extends ViewDataBinding {
    @NonNull
    public final TextView messageView;
    @Bindable
    protected CustomHomeMessageViewModel viewModel;
    @NonNull
    public final TextView titleView;

    public abstract void setViewModel(@Nullable CustomHomeMessageViewModel customHomeMessageViewModel);

    /**
     * The int goes straight to the base class unchanged; textView becomes titleView and textView2
     * becomes messageView, so callers must keep that order.
     */
    protected CustomMessageModuleBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.titleView = textView;
        this.messageView = textView2;
    }

    @NonNull
    public static CustomMessageModuleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Delegates to the four-argument overload, supplying DataBindingUtil's default component.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomMessageModuleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // The cast holds only when the layout's generated binding is this type; z decides whether
        // the inflated root is attached to viewGroup.
        return (CustomMessageModuleBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_custom_message_module, viewGroup, z, obj);
    }
}
