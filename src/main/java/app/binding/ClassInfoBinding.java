package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import emptyviewmodel.EmptyViewModel;
import messagebar.MessageBarViewModel;

/**
 * The binding of empty_screen_layout: what failed to load, with a retry.
 */
public abstract class ClassInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView messageText;

    @NonNull
    public final Button retryButton;

    /**
     * Only the MessageBarViewModel has a field here; the EmptyViewModel overload has none in this
     * class.
     */
    @Bindable
    protected MessageBarViewModel viewModel;

    protected ClassInfoBinding(Object bindingComponent, View root, int localFieldCount, TextView messageText, Button retryButton) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.retryButton = retryButton;
    }

    /**
     * There are two overloads, so a bare null literal is ambiguous in Java; pass a typed null
     * instead.
     */
    public abstract void setViewModel(@Nullable MessageBarViewModel viewModel);

    /** The notice of a screen that tells what failed with an EmptyViewModel (the staff screen). */
    public abstract void setViewModel(@Nullable EmptyViewModel notice);
}
