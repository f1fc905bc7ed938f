/*
 * Abstract data binding for a toolbar layout that declares no variables; a subclass finds the
 * Toolbar and passes it in.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * The binding of app_toolbar_data: a screen's toolbar.
 */
public abstract class AppToolbarDataBinding extends NoVariablesBinding {
    @NonNull
    public final Toolbar appToolbar;

    /**
     * The toolbar is stored once here and is never replaced.
     */
    protected AppToolbarDataBinding(Object bindingComponent, View root, Toolbar appToolbar) {
        super(bindingComponent, root);
        this.appToolbar = appToolbar;
    }
}
