/*
 * Base data binding for a class location layout that keeps a location icon, a start-time text view
 * and a LocationInfoState, which a subclass receives through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.LocationInfoState;

/**
 * The binding of view_class_location: where the class takes place.
 */
public abstract class ClassScheduleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView locationIcon;

    @NonNull
    public final TextView startTimeText;

    @Bindable
    protected LocationInfoState viewModel;

    /**
     * localFieldCount is how many observables the subclass tracks; the icon and text view arrive
     * already found.
     */
    protected ClassScheduleBinding(Object bindingComponent, View root, int localFieldCount, ImageView locationIcon, TextView startTimeText) {
        super(bindingComponent, root, localFieldCount);
        this.locationIcon = locationIcon;
        this.startTimeText = startTimeText;
    }

    public abstract void setViewModel(@Nullable LocationInfoState viewModel);
}
