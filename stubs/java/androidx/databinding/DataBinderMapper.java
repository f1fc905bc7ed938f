// Stand-in for androidx.databinding's runtime (DataBinderMapper), which no registry serves: makes the binding
// of a data-binding layout's root view.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
