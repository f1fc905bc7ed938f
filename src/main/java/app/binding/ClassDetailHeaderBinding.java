/*
 * Base data binding for a class description layout that keeps the description and
 * prerequisite-notes text views and a HeaderInfoState, which a subclass receives through
 * setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.HeaderInfoState;

/**
 * The binding of view_class_description: what the class is about.
 */
public abstract class ClassDetailHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView prerequisiteNotes;

    @Bindable
    protected HeaderInfoState viewModel;

    /**
     * localFieldCount is how many observables the subclass tracks; both text views arrive already
     * looked up.
     */
    protected ClassDetailHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView descriptionText, TextView prerequisiteNotes) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionText = descriptionText;
        this.prerequisiteNotes = prerequisiteNotes;
    }

    public abstract void setViewModel(@Nullable HeaderInfoState viewModel);
}
