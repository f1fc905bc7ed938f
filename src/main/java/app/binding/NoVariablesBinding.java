/*
 * Base for data-binding layouts without variables. It reports no pending bindings, refuses every
 * variable and ignores field changes, so subclasses do nothing but expose their views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A data-binding layout that declares no variables: its binding only hands on its views.
 */
public abstract class NoVariablesBinding extends ViewDataBinding {

    protected NoVariablesBinding(Object bindingComponent, View root) {
        // Zero slots are observed. setRootTag tags the root so that the binding can be found again
        // from that view.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused with false, because there is nothing to set.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
