/*
 * Fills a start-time text view from a LiveData string on the bound state object, inside a
 * ConstraintLayout that also holds a location icon. setViewModel and the LiveData callback raise
 * bits in mDirtyFlags, and executeBindings takes and clears them, re-registers the LiveData under
 * slot 0 and sets the text. Every bit used falls inside the single 0x7 mask, so any rebind
 * refreshes the text.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.LocationInfoState;
import com.weldaza.spineandextremetiescenter.R;

public class LocationBindingImpl extends ClassScheduleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // location_icon has an ID but no bound expression, so mapBindings places it at index 2 by
        // ID, and the constructor never clears its tag.
        sViewsWithIds.put(R.id.location_icon, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the view array: 0 the root layout, 1 the start-time text, 2 the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of LiveData slots, matching the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.startTimeText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone forces a full refresh because the only mask tested is 0x7.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the viewModel variable ID; the value is cast to LocationInfoState, so another type
        // passed under this ID throws ClassCastException.
        if (7 == variableId) {
            setViewModel((LocationInfoState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LocationInfoState viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataStartTime((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataStartTime(LiveData<String> viewModelStartTime, int fieldId) {
        // Only fieldId 0 marks the start time dirty and asks for a rebind; any other value is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock lets a change made during binding schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationInfoState viewModel = this.viewModel;
        String viewModelStartTimeValue = null;
        LiveData<String> viewModelStartTime = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.startTime
                    viewModelStartTime = viewModel.getStartTime();
                }
                // Passing null when there is no state object drops any earlier observation in slot
                // 0.
                updateLiveDataRegistration(0, viewModelStartTime);


                if (viewModelStartTime != null) {
                    // read viewModel.startTime.getValue()
                    viewModelStartTimeValue = viewModelStartTime.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: setting a null state raises 0x2, the LiveData stays null, and the text view
            // receives null.
            TextViewBindingAdapter.setText(this.startTimeText, viewModelStartTimeValue);
        }
    }
    /**
     * Starts fully set, but the constructor's invalidateAll replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.startTime
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
