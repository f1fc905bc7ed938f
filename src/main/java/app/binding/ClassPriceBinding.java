/*
 * Base data binding for a staff layout that keeps a photo, a name and a label view and a
 * StaffInfoState, which a subclass receives through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.StaffInfoState;

/**
 * The binding of view_class_staff: who teaches the class.
 */
public abstract class ClassPriceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView photo;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView labelView;

    @Bindable
    protected StaffInfoState viewModel;

    /**
     * localFieldCount is how many observables the subclass tracks; the three views arrive already
     * looked up.
     */
    protected ClassPriceBinding(Object bindingComponent, View root, int localFieldCount, ImageView photo, TextView name, TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.photo = photo;
        this.name = name;
        this.labelView = labelView;
    }

    public abstract void setViewModel(@Nullable StaffInfoState viewModel);
}
