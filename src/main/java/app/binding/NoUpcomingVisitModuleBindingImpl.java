/*
 * Maps the module's views, installs a single click listener on the action button and forwards
 * clicks to the current HomeViewModel. Pending work is tracked in a bit mask guarded by
 * synchronized blocks. Setters raise bits and request a rebind, and executeBindings swaps the mask
 * to zero and then applies whatever was raised. Only the full-rebind bit changes any view; a new
 * view model takes effect because onClick reads the field at click time.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.spineandextremetiescenter.R;

import callback.BindingClickListener;

public class NoUpcomingVisitModuleBindingImpl extends NoUpcomingVisitModuleBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 4 of the mapped bindings array come from these ids; slot 0 is cast to the
        // root card and slot 1 to the action button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_section, 2);
        sViewsWithIds.put(R.id.empty_heading, 3);
        sViewsWithIds.put(R.id.empty_subheading, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;
    @Nullable
    private final android.view.View.OnClickListener callback0;

    public NoUpcomingVisitModuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NoUpcomingVisitModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[1]
            );
        // The tags used during mapping are cleared from the button and the root card once their
        // references are held.
        this.actionButton.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        // Source id 1 is passed through to onClick, which ignores it because this binding has only
        // one callback.
        callback0 = new BindingClickListener(this, 1);
        // Sets the full-rebind bit so that the first executeBindings attaches callback0 to the
        // button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any bits set earlier, including the all-ones
                // initial value, are replaced by the full-rebind bit alone.
                mDirtyFlags = 0x2L;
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
        // 7 is the binding variable id of the view model
        if (7 == variableId) {
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the mask in one synchronized block means a bit raised by
            // another thread during a pass is kept for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(callback0);
        }
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        // A click before any view model is set, or after it is set to null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onNoUpcomingVisitActionClick();
        }
    }
    // Bit 0x1: view model changed; bit 0x2: full rebind requested.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
