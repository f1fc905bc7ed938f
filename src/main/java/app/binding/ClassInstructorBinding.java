/*
 * Base data binding for a spot reservation layout that keeps the spot icon and spot label views
 * and a SpotInfoState, which a subclass receives through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.SpotInfoState;

/**
 * The binding of view_class_spot_reservation: the spot the client holds in the class.
 */
public abstract class ClassInstructorBinding extends ViewDataBinding {
    @NonNull
    public final ImageView spotIcon;

    @NonNull
    public final TextView spotLabel;

    @Bindable
    protected SpotInfoState viewModel;

    /**
     * localFieldCount is how many observables the subclass tracks; the icon and label arrive
     * already found.
     */
    protected ClassInstructorBinding(Object bindingComponent, View root, int localFieldCount, ImageView spotIcon, TextView spotLabel) {
        super(bindingComponent, root, localFieldCount);
        this.spotIcon = spotIcon;
        this.spotLabel = spotLabel;
    }

    public abstract void setViewModel(@Nullable SpotInfoState viewModel);
}
