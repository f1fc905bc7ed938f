/*
 * Abstract data-binding base for the class check-in view. It keeps the button, status text, status
 * icon and progress indicator handed in by a subclass. It also holds a bindable CheckInState that
 * a subclass receives through setViewModel. No binding logic lives here.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.CheckInState;

/**
 * The binding of view_class_checked_in: checking in to the booked class.
 */
public abstract class EmptyScreenLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button checkInButton;

    @NonNull
    public final TextView checkInStatusText;

    @NonNull
    public final ImageView checkInStatusIcon;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    /**
     * Starts null; nothing in this class assigns it.
     */
    @Bindable
    protected CheckInState viewModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots the subclass
     * registers.
     */
    protected EmptyScreenLayoutBinding(Object bindingComponent, View root, int localFieldCount, Button checkInButton, TextView checkInStatusText, ImageView checkInStatusIcon, CircularProgressIndicator progressIndicator) {
        super(bindingComponent, root, localFieldCount);
        this.checkInButton = checkInButton;
        this.checkInStatusText = checkInStatusText;
        this.checkInStatusIcon = checkInStatusIcon;
        this.progressIndicator = progressIndicator;
    }

    public abstract void setViewModel(@Nullable CheckInState viewModel);
}
