// Stand-in for androidx.databinding's runtime (DataBindingUtil), which no registry serves: inflates a
// data-binding layout and hands its root to the mapper, which makes the layout's binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        int before = parent != null && attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attached, only the first child the layout added is bound. The library binds every
        // added child, as for a merge root.
        View root = parent != null && attachToParent ? parent.getChildAt(before) : view;
        return (T) bind(bindingComponent, root, layoutId);
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding binding = MAPPER.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            // The library's internal bind returns null here rather than throwing.
            throw new IllegalArgumentException("No binding for the layout of " + root.getTag());
        }
        return binding;
    }
}
