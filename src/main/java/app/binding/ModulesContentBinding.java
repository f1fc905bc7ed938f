/*
 * Fills a module-content layout through the data-binding runtime and keeps no variables of its
 * own. The static id table maps fifteen view ids to slots that mapBindings fills from the root.
 * The private constructor hands those slots to the base class and then requests a first binding
 * pass. mDirtyFlags is the only state that tracks pending work. invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the instance lock.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.spineandextremetiescenter.R;

public class ModulesContentBinding extends ModulesBindingBase {

    /**
     * It starts at -1, so hasPendingBindings reports true until the first executeBindings sets it
     * to 0.
     */
    private long mDirtyFlags = -1;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The values are slot indexes into the array mapBindings returns, not view ids. For
        // example, R.id.module2_title is placed in slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.module1_content, 1);
        sViewsWithIds.put(R.id.module2_title, 2);
        sViewsWithIds.put(R.id.module2_content, 3);
        sViewsWithIds.put(R.id.module3_title, 4);
        sViewsWithIds.put(R.id.module3_content, 5);
        sViewsWithIds.put(R.id.module4_title, 6);
        sViewsWithIds.put(R.id.module4_content, 7);
        sViewsWithIds.put(R.id.video_title, 8);
        sViewsWithIds.put(R.id.video1_content, 9);
        sViewsWithIds.put(R.id.video2_content, 10);
        sViewsWithIds.put(R.id.video3_content, 11);
        sViewsWithIds.put(R.id.video4_content, 12);
        sViewsWithIds.put(R.id.video5_content, 13);
        sViewsWithIds.put(R.id.module5_title, 14);
        sViewsWithIds.put(R.id.module5_content, 15);
    }

    public ModulesContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 16 slots. The table fills slots 1 through 15, and slot 0, which the table does
        // not use, is the one later cast to LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ModulesContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order. bindings[3] (module2_content) is passed
        // before bindings[2] (module2_title), and bindings[15] before bindings[14], so reordering
        // these would give views to the wrong base-class parameters.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[8]
            );
        // The tag on the layout is cleared after mapBindings has used it, and setRootTag then ties
        // this binding to the root view.
        this.modulesLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any change sets the single flag bit 0x1, and requestRebind then schedules
                // executeBindings to run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no variables or expressions to apply, so binding only marks the work as
            // done, and hasPendingBindings returns false from then on.
            mDirtyFlags = 0;
        }
    }
}
