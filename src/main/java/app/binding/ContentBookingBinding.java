/*
 * Binds a class-detail screen to a ClassDetailViewModel, driving nine included child bindings,
 * section visibility, two action buttons and a message text from the view model's LiveData values.
 * Each observed LiveData or child binding sits in a local slot from 0 to 24. When a slot reports a
 * change, onFieldChange routes it to a handler that ORs one bit into mDirtyFlags, and the binding
 * framework later calls executeBindings. That method takes and clears the flags under the object
 * lock, reads only the values whose bits are set, and writes only the views those values feed,
 * then runs pending bindings on the children. setViewModel and invalidateAll set bits 25 and 26,
 * which every value-reading mask includes, and the two click callbacks carry taps back to
 * primaryAction and secondaryAction.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.CheckInState;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassCalendarState;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.HeaderInfoState;
import com.weldaza.fma.feature.book.presentation.viewmodel.LocationInfoState;
import com.weldaza.fma.feature.book.presentation.viewmodel.SpotInfoState;
import com.weldaza.fma.feature.book.presentation.viewmodel.StaffInfoState;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;

import a3.BindingAdapters;
import callback.BindingClickListener;
import messagebar.MessageBarViewModel;

/**
 * Acts as its own click handler: each BindingClickListener made in the constructor calls onClick
 * with the source id it was built with.
 */
public class ContentBookingBinding extends FragmentClassDetailBinding implements BindingClickListener.ClickHandler {

    /**
     * Parent positions 0, 2 and 3 hold include layouts, mapped to binding-array slots 8, 15 and
     * 16, then 9, then 10 to 14.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no expressions, so mapBindings stores them at fixed array indexes 17
     * and 18.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Taken from bindings[2] only so its layout tag can be cleared; executeBindings never writes
     * to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Gets its text from the slot-1 resource id and its visibility from the negated footer flag,
     * the opposite of contentLayout.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Attached to bookButton; source id 1 makes onClick call primaryAction.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Attached to cancelButton; source id 2 makes onClick call secondaryAction.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Bits 0 to 24 match the local slots, bit 25 (0x2000000) is setViewModel, and bit 26
     * (0x4000000) is invalidateAll. Bits 27 to 30 are set only inside executeBindings to pick the
     * icon and label branches. The all-ones start value is replaced by the constructor's
     * invalidateAll, and every access is synchronized on this.
     */
    private long mDirtyFlags = -1L;

    static {
        // Size 19 matches the count passed to mapBindings, so valid indexes are 0 to 18.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"app_toolbar_data", "loading_overlay_data", "empty_screen_layout"}, new int[]{8, 15, 16}, new int[]{R.layout.app_toolbar_data, R.layout.loading_overlay_data, R.layout.empty_screen_layout});
        sIncludes.setIncludes(2, new String[]{"view_class_header"}, new int[]{9}, new int[]{R.layout.view_class_header});
        sIncludes.setIncludes(3, new String[]{"view_class_staff", "view_class_location", "view_class_spot_reservation", "view_class_checked_in", "view_class_description"}, new int[]{10, 11, 12, 13, 14}, new int[]{R.layout.view_class_staff, R.layout.view_class_location, R.layout.view_class_spot_reservation, R.layout.view_class_checked_in, R.layout.view_class_description});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actions, 17);
        sViewsWithIds.put(R.id.snackbar_anchor, 18);
    }

    /**
     * mapBindings walks the root's view tree and fills a 19-slot array using the tags, includes
     * and ids above, then hands it to the private constructor.
     */
    public ContentBookingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ContentBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 25 tells the base class how many local slots to track, matching onFieldChange's
        // cases 0 to 24; the remaining arguments pull views and child bindings out of the array by
        // index.
        super(bindingComponent, root, 25, (FrameLayout) bindings[17], (AppToolbarDataBinding) bindings[8], (ConstraintLayout) bindings[5], (EmptyScreenLayoutBinding) bindings[13], (ClassDetailHeaderBinding) bindings[14], (LinearLayout) bindings[3], (ConstraintLayout) bindings[0], (BookClassBindingBase) bindings[9], (ClassScheduleBinding) bindings[11], (ClassInstructorBinding) bindings[12], (ClassPriceBinding) bindings[10], (ClassInfoBinding) bindings[16], (LoadingIconDataBindingBase) bindings[15], (MaterialButton) bindings[6], (ScrollView) bindings[1], (Button) bindings[7], (View) bindings[18]);
        // Linking each child binding makes its rebind requests go through this binding, so parent
        // and children rebind in the same pass.
        setContainedBinding(this.toolbar);
        // Clears the layout tag mapBindings used to locate this view, leaving the tag free for
        // other use.
        this.contentLayout.setTag(null);
        setContainedBinding(this.emptyScreen);
        setContainedBinding(this.header);
        this.bottomBar.setTag(null);
        this.detailsContainer.setTag(null);
        setContainedBinding(this.descriptionSection);
        setContainedBinding(this.scheduleSection);
        setContainedBinding(this.instructorSection);
        setContainedBinding(this.priceSection);
        setContainedBinding(this.classInfo);
        setContainedBinding(this.reviewSection);
        this.mboundView0 = (ConstraintLayout) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[4];
        this.mboundView1.setTag(null);
        this.bookButton.setTag(null);
        this.scrollView.setTag(null);
        this.cancelButton.setTag(null);
        // Ties the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        // The ids 1 and 2 given here are the sourceId values onClick branches on.
        this.mCallback1 = new BindingClickListener(this, 1);
        this.mCallback2 = new BindingClickListener(this, 2);
        // Must run last: it calls invalidateAll on every child field assigned above and sets bit
        // 26, so the first executeBindings writes every view.
        invalidateAll();
    }

    /**
     * Slot 3 handler. LiveData observers report field id 0 for any new value, so only 0 sets the
     * bit and returns true to request a rebind; other ids return false. Bit 0x8 matches mask
     * 0x6000008, so the next pass re-reads getActionIconRes and resets the book button's icon.
     */
    private boolean onChangeSpotCount(MediatorLiveData<Integer> androidxLifecycleMediatorLiveDataInteger, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 22, bit 0x400000: lies in the label mask 0x640a000, so the primary label is recomputed;
     * getActionStringRes is the LiveData registered in this slot.
     */
    private boolean onChangeStatusCode(MediatorLiveData<Integer> androidxLifecycleMediatorLiveDataInteger, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4194304L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 17, bit 0x20000: re-reads getSecondaryActionStringRes and resets cancelButton's text.
     */
    private boolean onChangeTitleRes(MediatorLiveData<Integer> androidxLifecycleMediatorLiveDataInteger, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 131072L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 8, bit 0x100: re-reads getAreActionsVisible, which sets the visibility of contentLayout
     * and mboundView1.
     */
    private boolean onChangeProgressShown(MediatorLiveData<Boolean> androidxLifecycleMediatorLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 11, bit 0x800: re-reads isCheckInEnabled for the emptyScreen root's visibility.
     */
    private boolean onChangeDescriptionShown(MediatorLiveData<Boolean> androidxLifecycleMediatorLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2048L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 20, bit 0x100000: re-reads the header info state's getHasDescription for the header
     * root's visibility.
     */
    private boolean onChangeCheckedInLabel(LiveData<Boolean> androidxLifecycleLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1048576L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 7, bit 0x80: re-reads isLocationVisible for the scheduleSection root.
     */
    private boolean onChangeEmptyShown(MutableLiveData<Boolean> androidxLifecycleMutableLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 21, bit 0x200000: re-reads isPrimaryActionVisible for bookButton's visibility.
     */
    private boolean onChangeAllowed(LiveData<Boolean> androidxLifecycleLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2097152L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 23, bit 0x800000: re-reads isBookMultipleEnabled for cancelButton's visibility.
     */
    private boolean onChangeCancelled(MediatorLiveData<Boolean> androidxLifecycleMediatorLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8388608L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 14, bit 0x4000: re-reads isSpotReservationVisible for the instructorSection root.
     */
    private boolean onChangeCheckedInShown(MediatorLiveData<Boolean> androidxLifecycleMediatorLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16384L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 2, bit 0x4: re-reads isStaffVisible for the priceSection root.
     */
    private boolean onChangeHeaderVisible(MediatorLiveData<Boolean> androidxLifecycleMediatorLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 5, bit 0x20: re-reads isLoadFailed, which drives classInfo's root and, negated, the
     * scroll view.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> androidxLifecycleMutableLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 19, bit 0x80000. No mask in executeBindings tests this bit, so its only effect is that
     * hasPendingBindings reports true until the next pass clears the flags.
     */
    private boolean onChangeToolbarBinding(AppToolbarDataBinding appToolbarDataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 524288L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 0, bit 0x1; like the other child-binding handlers, its bit is in no read mask.
     */
    private boolean onChangeCheckedInBinding(EmptyScreenLayoutBinding emptyScreenLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 18, bit 0x40000; in no read mask.
     */
    private boolean onChangeDescriptionBinding(ClassDetailHeaderBinding sectionDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 262144L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 6, bit 0x40; in no read mask.
     */
    private boolean onChangeHeaderBinding(BookClassBindingBase layoutHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 10, bit 0x400; in no read mask.
     */
    private boolean onChangeLocationBinding(ClassScheduleBinding sectionLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1024L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 16, bit 0x10000; in no read mask.
     */
    private boolean onChangeSpotBinding(ClassInstructorBinding sectionSpot, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 65536L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 4, bit 0x10; in no read mask.
     */
    private boolean onChangeStaffBinding(ClassPriceBinding sectionStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 9, bit 0x200; in no read mask.
     */
    private boolean onChangeEmptyScreenBinding(ClassInfoBinding sectionLayoutEmptyClassInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 512L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 24, bit 0x1000000; in no read mask.
     */
    private boolean onChangeLoadingBinding(LoadingIconDataBindingBase loadingIconDataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16777216L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 15, bit 0x8000: lies in label mask 0x640a000; getBookingNotice is registered here only
     * while the notice branch is chosen.
     */
    private boolean onChangeMessage(LiveData<String> androidxLifecycleLiveDataString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32768L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 13, bit 0x2000: its Boolean picks between the notice string and the resource string for
     * the primary label.
     */
    private boolean onChangeSpotEnabled(MediatorLiveData<Boolean> androidxLifecycleMediatorLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8192L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 12, bit 0x1000: re-reads isActionInProgress for the reviewSection root.
     */
    private boolean onChangeStaffShown(MutableLiveData<Boolean> androidxLifecycleMutableLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4096L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1, bit 0x2: re-reads getMessageStringRes and resets mboundView1's text.
     */
    private boolean onChangeSafeCount(MediatorLiveData<Integer> androidxLifecycleMediatorLiveDataInteger, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads mViewModel once so the null check and the call use the same reference. Id 1 calls
     * primaryAction and id 2 calls secondaryAction; any other id, or a null view model, does
     * nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ClassDetailViewModel viewModel = this.mViewModel;
        boolean hasViewModel = viewModel != null;

        if (sourceId != 1) {
            if (sourceId == 2 && hasViewModel) {
                viewModel.secondaryAction();
                return;
            }
            return;
        }

        if (hasViewModel) {
            viewModel.primaryAction();
        }
    }

    /**
     * Reads each value whose dirty bit is set, derives the dependent flags, writes the matching
     * views, then runs the children. A value is written under the same mask that read it, so the
     * defaults below reach a view only when its LiveData or view model is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change that arrives mid-pass sets a fresh bit
        // and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ClassDetailViewModel viewModel = this.mViewModel;

        boolean hasPrimaryButtonText = false;
        boolean footerHidden = false;
        boolean contentVisible = false;
        boolean hasPrimaryButtonIcon = false;
        int infoTextRes = 0;

        CheckInState checkedInState = null;
        HeaderInfoState descriptionState = null;
        ClassCalendarState headerState = null;
        LocationInfoState locationState = null;
        SpotInfoState spotReservationState = null;
        StaffInfoState staffState = null;
        MessageBarViewModel emptyState = null;

        String secondaryButtonText = null;
        Integer primaryButtonIconRes = null;
        Boolean footerVisible = null;
        Boolean loadingVisible = null;
        Boolean emptyVisible = null;
        Boolean checkedInVisible = null;
        Boolean primaryButtonVisible = null;
        Boolean secondaryButtonVisible = null;
        Boolean descriptionVisible = null;
        Boolean spotReservationVisible = null;
        Boolean staffVisible = null;
        Boolean locationVisible = null;

        // The union of every slot bit read below plus bits 25 and 26; child-binding bits are left
        // out, so a change reported only by a child skips all reads.
        if ((0x6f2f9aeL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x6000002L) != 0L) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getMessageStringRes() : null;
                // Points slot 1 at the current LiveData, or drops it when null, so replacing the
                // view model moves observation to the new instance.
                updateLiveDataRegistration(1, liveData);
                // A null or missing value unboxes to 0.
                infoTextRes = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            }

            if ((dirtyFlags & 0x6000004L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isStaffVisible() : null;
                updateLiveDataRegistration(2, liveData);
                staffVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x6000008L) != 0L) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getActionIconRes() : null;
                updateLiveDataRegistration(3, liveData);
                primaryButtonIconRes = liveData != null ? liveData.getValue() : null;
                // Example: a non-null icon id sets bit 28 and the drawable is loaded below; null
                // sets bit 27 and the icon stays null.
                hasPrimaryButtonIcon = primaryButtonIconRes != null;
                if ((dirtyFlags & 0x6000008L) != 0L) {
                    dirtyFlags |= hasPrimaryButtonIcon ? 0x10000000L : 0x8000000L;
                }
            }

            // These seven states are plain getters with no registration, so they are re-read only
            // when bit 25 or 26 is set.
            if ((dirtyFlags & 0x6000000L) != 0L && viewModel != null) {
                checkedInState = viewModel.getCheckInState();
                emptyState = viewModel.getMessageBar();
                spotReservationState = viewModel.getSpotInfoState();
                headerState = viewModel.getCalendarState();
                descriptionState = viewModel.getHeaderInfoState();
                staffState = viewModel.getStaffInfoState();
                locationState = viewModel.getLocationInfoState();
            }

            if ((dirtyFlags & 0x6000020L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isLoadFailed() : null;
                updateLiveDataRegistration(5, liveData);
                emptyVisible = liveData != null ? liveData.getValue() : null;
                // Example: null or false unboxes to false, giving contentVisible true; true gives
                // false.
                contentVisible = !ViewDataBinding.safeUnbox(emptyVisible);
            }

            if ((dirtyFlags & 0x6000080L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isLocationVisible() : null;
                updateLiveDataRegistration(7, liveData);
                locationVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x6000100L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.getAreActionsVisible() : null;
                updateLiveDataRegistration(8, liveData);
                footerVisible = liveData != null ? liveData.getValue() : null;
                // Same inversion as contentVisible: a null footer flag makes footerHidden true.
                footerHidden = !ViewDataBinding.safeUnbox(footerVisible);
            }

            if ((dirtyFlags & 0x6000800L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isCheckInEnabled() : null;
                updateLiveDataRegistration(11, liveData);
                checkedInVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x6001000L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isActionInProgress() : null;
                updateLiveDataRegistration(12, liveData);
                loadingVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x640a000L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isFitmetrixBookingAvailable() : null;
                updateLiveDataRegistration(13, liveData);
                // A null value counts as false, which selects the resource-string branch.
                hasPrimaryButtonText = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                if ((dirtyFlags & 0x640a000L) != 0L) {
                    // Records the chosen branch in bit 30 or 29 so only that source is read and
                    // registered below.
                    dirtyFlags |= hasPrimaryButtonText ? 0x40000000L : 0x20000000L;
                }
            }

            if ((dirtyFlags & 0x6004000L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isSpotReservationVisible() : null;
                updateLiveDataRegistration(14, liveData);
                spotReservationVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x6020000L) != 0L) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getSecondaryActionStringRes() : null;
                updateLiveDataRegistration(17, liveData);
                int textRes = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                // The resource id is resolved to text through the root view's context.
                secondaryButtonText = getRoot().getContext().getString(textRes);
            }

            if ((dirtyFlags & 0x6100000L) != 0L) {
                // Reached through the header info state, so it is read again whenever bit 25 or 26
                // brings a new view model.
                LiveData<Boolean> liveData = viewModel != null ? viewModel.getHeaderInfoState().getHasDescription() : null;
                updateLiveDataRegistration(20, liveData);
                descriptionVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x6200000L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isPrimaryActionVisible() : null;
                updateLiveDataRegistration(21, liveData);
                primaryButtonVisible = liveData != null ? liveData.getValue() : null;
            }

            if ((dirtyFlags & 0x6800000L) != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.isBookMultipleEnabled() : null;
                updateLiveDataRegistration(23, liveData);
                secondaryButtonVisible = liveData != null ? liveData.getValue() : null;
            }
        }

        Drawable primaryButtonIcon = null;
        // Set only when the icon id was non-null.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            int iconRes = ViewDataBinding.safeUnbox(primaryButtonIconRes);
            primaryButtonIcon = getRoot().getContext().getDrawable(iconRes);
        }

        String primaryButtonText = null;
        // Notice branch: slot 15 is registered only on passes that choose it.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            LiveData<String> liveData = viewModel != null ? viewModel.getBookingNotice() : null;
            updateLiveDataRegistration(15, liveData);
            primaryButtonText = liveData != null ? liveData.getValue() : null;
        }

        String primaryButtonTextFromRes = null;
        // Resource branch: slot 22 is registered only on passes that choose it.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            LiveData<Integer> liveData = viewModel != null ? viewModel.getActionStringRes() : null;
            updateLiveDataRegistration(22, liveData);
            int textRes = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            primaryButtonTextFromRes = getRoot().getContext().getString(textRes);
        }

        long primaryIconDirty = dirtyFlags & 0x6000008L;
        Drawable primaryButtonDrawable = null;
        // Stays null when there is no icon id, so setIcon below clears any earlier icon.
        if (primaryIconDirty != 0L) {
            primaryButtonDrawable = hasPrimaryButtonIcon ? primaryButtonIcon : null;
        }

        // The primary button shows either a plain string or a string resource
        long primaryTextDirty = dirtyFlags & 0x640a000L;
        // Stays null when no label input changed; the setText below uses the same mask, so that
        // null is never written.
        String primaryButtonLabel = primaryTextDirty != 0L ? (hasPrimaryButtonText ? primaryButtonText : primaryButtonTextFromRes) : null;

        if ((dirtyFlags & 0x6000100L) != 0L) {
            // The two views get opposite values from one flag. Example: false goes to
            // contentLayout and true to mboundView1.
            BindingAdapters.setVisibility(this.contentLayout, footerVisible);
            BindingAdapters.setVisibility(this.mboundView1, footerHidden);
        }

        if ((dirtyFlags & 0x6000800L) != 0L) {
            BindingAdapters.setVisibility(this.emptyScreen.getRoot(), checkedInVisible);
        }

        // Hands each state object to a child; the children bind them in their own executeBindings,
        // which runs at the end of this pass.
        if ((dirtyFlags & 0x6000000L) != 0L) {
            this.emptyScreen.setViewModel(checkedInState);
            this.header.setViewModel(descriptionState);
            this.descriptionSection.setViewModel(headerState);
            this.scheduleSection.setViewModel(locationState);
            this.instructorSection.setViewModel(spotReservationState);
            this.priceSection.setViewModel(staffState);
            this.classInfo.setViewModel(emptyState);
        }

        if ((dirtyFlags & 0x6100000L) != 0L) {
            BindingAdapters.setVisibility(this.header.getRoot(), descriptionVisible);
        }

        if ((dirtyFlags & 0x6000080L) != 0L) {
            BindingAdapters.setVisibility(this.scheduleSection.getRoot(), locationVisible);
        }

        if ((0x6004000L & dirtyFlags) != 0L) {
            BindingAdapters.setVisibility(this.instructorSection.getRoot(), spotReservationVisible);
        }

        if ((dirtyFlags & 0x6000004L) != 0L) {
            BindingAdapters.setVisibility(this.priceSection.getRoot(), staffVisible);
        }

        if ((dirtyFlags & 0x6000020L) != 0L) {
            // Example: a true load-failed value is sent to classInfo's root and false to the
            // scroll view.
            BindingAdapters.setVisibility(this.classInfo.getRoot(), emptyVisible);
            BindingAdapters.setVisibility(this.scrollView, contentVisible);
        }

        if ((dirtyFlags & 0x6001000L) != 0L) {
            BindingAdapters.setVisibility(this.reviewSection.getRoot(), loadingVisible);
        }

        if ((dirtyFlags & 0x6000002L) != 0L) {
            // The int overload treats the value as a string resource id.
            this.mboundView1.setText(infoTextRes);
        }

        // Attached only on passes carrying bit 26. The callbacks read mViewModel at click time, so
        // a new view model needs no re-attachment.
        if ((0x4000000L & dirtyFlags) != 0L) {
            this.bookButton.setOnClickListener(this.mCallback1);
            this.cancelButton.setOnClickListener(this.mCallback2);
        }

        if (primaryTextDirty != 0L) {
            TextViewBindingAdapter.setText(this.bookButton, primaryButtonLabel);
        }

        if (primaryIconDirty != 0L) {
            this.bookButton.setIcon(primaryButtonDrawable);
        }

        if ((0x6200000L & dirtyFlags) != 0L) {
            BindingAdapters.setVisibility(this.bookButton, primaryButtonVisible);
        }

        if ((0x6020000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.cancelButton, secondaryButtonText);
        }

        if ((dirtyFlags & 0x6800000L) != 0L) {
            BindingAdapters.setVisibility(this.cancelButton, secondaryButtonVisible);
        }

        // Runs after the setViewModel calls above, so each child binds its new state in this same
        // pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.descriptionSection);
        ViewDataBinding.executeBindingsOn(this.priceSection);
        ViewDataBinding.executeBindingsOn(this.scheduleSection);
        ViewDataBinding.executeBindingsOn(this.instructorSection);
        ViewDataBinding.executeBindingsOn(this.emptyScreen);
        ViewDataBinding.executeBindingsOn(this.header);
        ViewDataBinding.executeBindingsOn(this.reviewSection);
        ViewDataBinding.executeBindingsOn(this.classInfo);
    }

    /**
     * Sets bit 25, notifies observers under id 7 (the id setVariable accepts) and schedules a
     * rebind. The next pass re-reads every value and re-registers every LiveData slot against the
     * new model.
     */
    @Override
    public void setViewModel(@Nullable ClassDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 33554432L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        if (this.descriptionSection.hasPendingBindings()) {
            return true;
        }
        if (this.priceSection.hasPendingBindings()) {
            return true;
        }
        if (this.scheduleSection.hasPendingBindings()) {
            return true;
        }
        if (this.instructorSection.hasPendingBindings()) {
            return true;
        }
        if (this.emptyScreen.hasPendingBindings()) {
            return true;
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        if (this.reviewSection.hasPendingBindings()) {
            return true;
        }
        if (this.classInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 67108864L;
        }
        this.toolbar.invalidateAll();
        this.descriptionSection.invalidateAll();
        this.priceSection.invalidateAll();
        this.scheduleSection.invalidateAll();
        this.instructorSection.invalidateAll();
        this.emptyScreen.invalidateAll();
        this.header.invalidateAll();
        this.reviewSection.invalidateAll();
        this.classInfo.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCheckedInBinding((EmptyScreenLayoutBinding) object, fieldId);
            case 1:
                return onChangeSafeCount((MediatorLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeHeaderVisible((MediatorLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeSpotCount((MediatorLiveData<Integer>) object, fieldId);
            case 4:
                return onChangeStaffBinding((ClassPriceBinding) object, fieldId);
            case 5:
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeHeaderBinding((BookClassBindingBase) object, fieldId);
            case 7:
                return onChangeEmptyShown((MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeProgressShown((MediatorLiveData<Boolean>) object, fieldId);
            case 9:
                return onChangeEmptyScreenBinding((ClassInfoBinding) object, fieldId);
            case 10:
                return onChangeLocationBinding((ClassScheduleBinding) object, fieldId);
            case 11:
                return onChangeDescriptionShown((MediatorLiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeStaffShown((MutableLiveData<Boolean>) object, fieldId);
            case 13:
                return onChangeSpotEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeCheckedInShown((MediatorLiveData<Boolean>) object, fieldId);
            case 15:
                return onChangeMessage((LiveData<String>) object, fieldId);
            case 16:
                return onChangeSpotBinding((ClassInstructorBinding) object, fieldId);
            case 17:
                return onChangeTitleRes((MediatorLiveData<Integer>) object, fieldId);
            case 18:
                return onChangeDescriptionBinding((ClassDetailHeaderBinding) object, fieldId);
            case 19:
                return onChangeToolbarBinding((AppToolbarDataBinding) object, fieldId);
            case 20:
                return onChangeCheckedInLabel((LiveData<Boolean>) object, fieldId);
            case 21:
                return onChangeAllowed((LiveData<Boolean>) object, fieldId);
            case 22:
                return onChangeStatusCode((MediatorLiveData<Integer>) object, fieldId);
            case 23:
                return onChangeCancelled((MediatorLiveData<Boolean>) object, fieldId);
            case 24:
                return onChangeLoadingBinding((LoadingIconDataBindingBase) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.toolbar.setLifecycleOwner(owner);
        this.descriptionSection.setLifecycleOwner(owner);
        this.priceSection.setLifecycleOwner(owner);
        this.scheduleSection.setLifecycleOwner(owner);
        this.instructorSection.setLifecycleOwner(owner);
        this.emptyScreen.setLifecycleOwner(owner);
        this.header.setLifecycleOwner(owner);
        this.reviewSection.setLifecycleOwner(owner);
        this.classInfo.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (7 == variableId) {
            setViewModel((ClassDetailViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }
}
