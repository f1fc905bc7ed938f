/*
 * Binds the description LiveData of a HeaderInfoState to the inherited descriptionText view.
 * Setting the state, or any change of the observed description, marks a single dirty flag and
 * requests a rebind. executeBindings clears the flag, re-registers the current LiveData in slot 0,
 * and shows its value.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.HeaderInfoState;

/**
 * The binding of view_class_description: the class's description.
 */
public class ViewClassDescriptionBinding extends ClassDetailHeaderBinding {
    /**
     * Starts true so that the first pass binds.
     */
    private boolean dirty = true;

    public ViewClassDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots: the root at 0 and two text views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ViewClassDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: the description LiveData in slot 0.
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2]);
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable HeaderInfoState viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 7 is accepted, as the HeaderInfoState; any other id returns false.
        if (variableId == 7) {
            setViewModel((HeaderInfoState) variable);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the model is read, so a change that arrives during the pass
        // marks it dirty again.
        synchronized (this) {
            dirty = false;
        }
        LiveData<String> description = viewModel != null ? viewModel.getDescription() : null;
        // Registering replaces what slot 0 observed, so a new state's LiveData is followed and the
        // old one dropped. With a null state, the slot is cleared.
        updateLiveDataRegistration(0, description);
        // With no state, or no value yet, null is passed on as the text.
        TextViewBindingAdapter.setText(descriptionText, description != null ? description.getValue() : null);
    }
}
