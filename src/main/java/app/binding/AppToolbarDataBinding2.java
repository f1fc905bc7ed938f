package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of app_toolbar_data, a toolbar that binds nothing of its own.
 */
public class AppToolbarDataBinding2 extends AppToolbarDataBinding {

    public AppToolbarDataBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has a single mapped view, the toolbar at index 0, with no includes and no
        // views looked up by id.
        super(bindingComponent, root, (Toolbar) mapBindings(bindingComponent, root, 1, null, null)[0]);
    }
}
