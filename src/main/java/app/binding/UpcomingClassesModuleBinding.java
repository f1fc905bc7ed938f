/*
 * Declares the binding type for the view_upcoming_classes_module layout, holding its list, header
 * and button views and a bindable view model. A concrete subclass, returned by inflateInternal,
 * implements setViewModel and the binding logic. The two inflate methods differ only in where the
 * binding component comes from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class UpcomingClassesModuleBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final Button actionButton;
    @Bindable
    protected UpcomingClassesViewModel viewModel;
    protected UpcomingClassesModuleBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView headerText, Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.headerText = headerText;
        this.actionButton = actionButton;
    }
    public abstract void setViewModel(@Nullable UpcomingClassesViewModel viewModel);
    @NonNull
    public static UpcomingClassesModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static UpcomingClassesModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // The generic argument fixes the result type, so the inflated layout must map to a
        // subclass of this binding.
        return ViewDataBinding.<UpcomingClassesModuleBinding>inflateInternal(inflater, R.layout.view_upcoming_classes_module, root, attachToRoot, component);
    }
}
