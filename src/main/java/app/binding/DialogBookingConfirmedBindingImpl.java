/*
 * Keeps the booking-confirmed dialog in step with its view model: a signed-up name formatted into
 * a string resource for the text view, a signed-up Boolean that enables the confirm button, and
 * two click callbacks that forward to the view model. setViewModel, invalidateAll and the LiveData
 * callbacks record changes as bits in mDirtyFlags, and requestRebind later runs executeBindings,
 * which takes and clears the bits and refreshes only the views whose bits are set. LiveData slot 0
 * holds the name and slot 1 the flag, and onFieldChange uses the same slot numbers to choose which
 * bit to raise.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.spineandextremetiescenter.R;
import callback.BindingClickListener;

public class DialogBookingConfirmedBindingImpl extends DialogBookingConfirmedBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public DialogBookingConfirmedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four views indexed by their binding tags: 0 the root LinearLayout, 1
        // the text view, 2 the confirm button and 3 the done button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogBookingConfirmedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots this binding observes, matching the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.confirmButton.setTag(null);
        this.signedUpText.setTag(null);
        this.doneButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        mCallback2 = new BindingClickListener(this, 2);
        // Starts from the 0x8 bit alone, which makes the first executeBindings run every branch,
        // including attaching the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x8 is in every mask executeBindings tests (0xd, 0xe and
            // 0x8), so this value by itself forces a full refresh.
            mDirtyFlags = 0x8L;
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
        // 7 is the viewModel variable ID; any other ID returns false so the caller can tell the
        // variable does not belong to this layout.
        if (7 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 sits in both the 0xd and 0xe masks, so a new view model rereads both
            // LiveData values but does not reattach the listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Case numbers are the slots passed to updateLiveDataRegistration; a slot with no
                // case returns false and schedules no rebind.
                return onChangeViewModelSignedUpName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSignedUpFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSignedUpName(androidx.lifecycle.LiveData<java.lang.String> ViewModelSignedUpName, int fieldId) {
        // Only fieldId 0, the value a LiveData change reports, raises bit 0x1; returning true asks
        // for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSignedUpFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSignedUpFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each BindingClickListener: 1 for mCallback1 on the
        // confirm button, 2 for mCallback2 on the done button.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // With no view model set the click does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onConfirmClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onDoneClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a change arriving while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSignedUpName = null;
        java.lang.Boolean viewModelSignedUpFlag = null;
        com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel viewModel = this.viewModel;
        java.lang.String viewModelSignedUpNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSignedUpName2 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSignedUpFlag2 = null;

        // 0xd is name (0x1), view model (0x4) or full refresh (0x8). Example: only the name
        // LiveData changed gives 0x1, so this block runs, the 0xe blocks are skipped and the
        // button's enabled state is left as is.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.signedUpName
                    viewModelSignedUpName2 = viewModel.getSignedUpName();
                }
                // Registering under slot 0 on every pass keeps the observed LiveData in step with
                // the current view model; passing null drops the earlier observation.
                updateLiveDataRegistration(0, viewModelSignedUpName2);


                if (viewModelSignedUpName2 != null) {
                    // read viewModel.signedUpName.getValue()
                    viewModelSignedUpNameGetValue = viewModelSignedUpName2.getValue();
                }


                // read @string/you_re_signed_up_for_template formatted with viewModel.signedUpName.getValue()
                viewModelSignedUpName = signedUpText.getResources().getString(R.string.you_re_signed_up_for_template, viewModelSignedUpNameGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSignedUp()
                    viewModelSignedUpFlag2 = viewModel.isSignedUp();
                }
                updateLiveDataRegistration(1, viewModelSignedUpFlag2);


                if (viewModelSignedUpFlag2 != null) {
                    // read viewModel.isSignedUp().getValue()
                    viewModelSignedUpFlag = viewModelSignedUpFlag2.getValue();
                }
        }
        // Listeners are attached only on a full refresh, since mCallback1 and mCallback2 are fixed
        // for the life of the binding.
        if ((dirtyFlags & 0x8L) != 0) {

            this.confirmButton.setOnClickListener(mCallback1);
            this.doneButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The Boolean is null when there is no view model or no value yet, and it is passed to
            // setEnabled unchanged.
            a3.BindingAdapters.setEnabled(this.confirmButton, viewModelSignedUpFlag);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signedUpText, viewModelSignedUpName);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x8 before
     * any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.signedUpName
        flag 1 (0x2L): viewModel.isSignedUp
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
