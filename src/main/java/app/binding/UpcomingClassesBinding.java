/*
 * Binds a list of upcoming classes and an action button to an UpcomingClassesViewModel. Setting
 * the view model, or a change in either of its two observed LiveData sources, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the bits, re-reads only the
 * affected sources, and updates the RecyclerView items and the action button. Taps on the action
 * button come back through onClick and reach the current view model.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassItem;
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel;
import com.weldaza.spineandextremetiescenter.R;

import a3.BindingAdapters;
import a3.RecyclerBindingAdapters;
import callback.BindingClickListener;

public class UpcomingClassesBinding extends UpcomingClassesModuleBinding implements BindingClickListener.ClickHandler     {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The title has an id but no binding expression; it occupies index 3 of the four-entry
        // bindings array.
        sViewsWithIds.put(R.id.upcoming_title, 3);
    }
    /**
     * Single reusable listener, attached to actionButton on a full invalidation, that routes taps
     * to onClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback0;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bits: 0x1 for the emptyState slot, 0x2 for the upcomingClasses slot, 0x4 for a new view
     * model and 0x8 for a full invalidation. The value -1 holds until the constructor's
     * invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public UpcomingClassesBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UpcomingClassesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots observed, matching cases 0 and 1 of onFieldChange;
        // bindings[1], [3] and [2] are cast to the RecyclerView, the title and the button.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        this.recyclerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask in executeBindings, so this bit alone forces all views
                // to be written.
                mDirtyFlags = 0x8L;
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
            // Only variable id 7 is accepted here; any other id returns false.
            if (7 == variableId) {
                setViewModel((UpcomingClassesViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UpcomingClassesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 is in both source masks, so both LiveData sources are fetched from the new
            // model and re-registered on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is emptyState and slot 1 is upcomingClasses, matching the
        // updateLiveDataRegistration calls; fieldId 0 means the value itself changed, and a true
        // result requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeUpcomingClasses((androidx.lifecycle.LiveData<java.util.List<UpcomingClassItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyState(androidx.lifecycle.LiveData<java.lang.Boolean> EmptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpcomingClasses(androidx.lifecycle.LiveData<java.util.List<UpcomingClassItem>> upcomingClasses, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reading the field once keeps the null check and the call on the same object; while no
        // view model is set the tap is ignored.
        UpcomingClassesViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onActionClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock lets changes that arrive mid-bind set fresh
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean emptyState = null;
        java.util.List<UpcomingClassItem> upcomingClassesGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> emptyState0 = null;
        UpcomingClassesViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.util.List<UpcomingClassItem>> upcomingClasses = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x8 | 0x4 | 0x1: the empty state is re-read on a full invalidation, a new
                // view model or an emptyState change, but not when only the class list changes
                // (0x2).
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.emptyState()
                            emptyState0 = viewModel.emptyState();
                        }
                        updateLiveDataRegistration(0, emptyState0);


                        if (emptyState0 != null) {
                            // read viewModel.emptyState().getValue()
                            emptyState = emptyState0.getValue();
                        }
                }
                // 0xe is 0x8 | 0x4 | 0x2, the same rule applied to the class list.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.upcomingClasses()
                            upcomingClasses = viewModel.upcomingClasses();
                        }
                        updateLiveDataRegistration(1, upcomingClasses);


                        if (upcomingClasses != null) {
                            // read viewModel.upcomingClasses().getValue()
                            upcomingClassesGetValue = upcomingClasses.getValue();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // The list may be null when the view model, the source or its value is missing; it is
            // handed to setItems as it is.
            RecyclerBindingAdapters.setItems(this.recyclerView, upcomingClassesGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(mCallback0);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // emptyState, possibly null, is what setVisible receives for the action button.
            BindingAdapters.setVisible(this.actionButton, emptyState);
        }
    }
}
