// Stand-in for androidx.databinding's runtime (ViewDataBinding), which no registry serves: the members the
// generated binding classes call. It inflates a layout through the mapper, finds the bound views by the layout's
// tags ("layout/<name>_0", "binding_<n>") and ids, observes the bound LiveData with the lifecycle owner, and
// rebinds on the main looper after a change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** The layouts included in a layout: for each bound view, the names, binding indexes and ids of its includes. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /** One observed LiveData of a binding, under its local field id. */
    private final class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        LiveData<?> target;

        LiveDataListener(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        @SuppressWarnings("unchecked")
        void observe() {
            if (target != null && lifecycleOwner != null) {
                ((LiveData<Object>) target).observe(lifecycleOwner, this);
            }
        }

        @SuppressWarnings("unchecked")
        void stop() {
            if (target != null) {
                ((LiveData<Object>) target).removeObserver(this);
            }
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, target, 0)) {
                requestRebind();
            }
        }
    }

    private final View root;
    private final LiveDataListener[] listeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rebind = this::executePendingBindings;
    private final DefaultLifecycleObserver onStart = new DefaultLifecycleObserver() {
        @Override
        public void onStart(LifecycleOwner owner) {
            executePendingBindings();
        }
    };
    private LifecycleOwner lifecycleOwner;
    private ViewDataBinding containingBinding;
    private boolean pendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // The binding component is ignored; the library keeps it for its bindings.
        this.root = root;
        this.listeners = new LiveDataListener[localFieldCount];
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** LiveData bound in the layout is observed while [owner] is alive; without an owner it is read once. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner == owner) {
            return;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(onStart);
        }
        for (LiveDataListener listener : listeners) {
            if (listener != null) listener.stop();
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(onStart);
        }
        for (LiveDataListener listener : listeners) {
            if (listener != null) listener.observe();
        }
    }

    /** Runs the pending bindings now, on the binding that contains this one (its includes go with it). */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
            return;
        }
        handler.removeCallbacks(rebind);
        pendingRebind = false;
        executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Rebinds on the main looper, once, when the owner is started (or there is none). */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        if (lifecycleOwner != null && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (!pendingRebind) {
            pendingRebind = true;
            // Rebinds are posted to a Handler on the main looper. The library posts them as a
            // Choreographer frame callback for the next frame.
            handler.post(rebind);
        }
    }

    protected void notifyPropertyChanged(int fieldId) {
        // This stub rebinds instead of notifying property-change callbacks, which the library's
        // binding, being observable, lets callers register. No callbacks can be added here.
        requestRebind();
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    protected void setRootTag(View view) {
        // The binding is stored as the view's plain tag, replacing any tag the view had. The
        // library keeps it under its own tag key.
        view.setTag(this);
    }

    /** Observes [observable] under [localFieldId] instead of what was observed there; true when it changed. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveDataListener listener = listeners[localFieldId];
        if (listener != null && listener.target == observable) {
            return false;
        }
        // On the first call with a null LiveData, this creates an empty listener and returns true,
        // where the library has nothing to remove and returns false.
        if (listener == null) {
            listener = new LiveDataListener(localFieldId);
            listeners[localFieldId] = listener;
        }
        listener.stop();
        listener.target = observable;
        listener.observe();
        return true;
    }

    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    public static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    public static long safeUnbox(Long value) {
        return value == null ? 0L : value;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                  boolean attachToParent, Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    /** The views of the layout under [root], by binding index: tagged views, views with ids, and bound includes. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag() instanceof ViewDataBinding) {
            return;
        }
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int indexInIncludes = -1;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
            if (bindings[index] == null) bindings[index] = view;
            indexInIncludes = includes == null ? -1 : index;
            isBound = true;
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
            if (bindings[index] == null) bindings[index] = view;
            indexInIncludes = includes == null ? -1 : index;
            isBound = true;
        }
        if (!isBound && view.getId() > 0 && viewsWithIds != null) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = indexInIncludes >= 0 ? findInclude(child, includes.layouts[indexInIncludes]) : -1;
            if (include >= 0) {
                int index = includes.indexes[indexInIncludes][include];
                // An include whose layout adds several children from a merge root gets only this
                // child bound. The library binds the whole run of matching children together.
                bindings[index] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[indexInIncludes][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The place in [layouts] of the layout whose root [child] is ("layout/<name>_0"), or -1. */
    private static int findInclude(View child, String[] layouts) {
        if (layouts == null || !(child.getTag() instanceof String)) {
            return -1;
        }
        String tag = (String) child.getTag();
        if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return -1;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        for (int i = 0; i < layouts.length; i++) {
            if (layouts[i].equals(name)) return i;
        }
        return -1;
    }
}
