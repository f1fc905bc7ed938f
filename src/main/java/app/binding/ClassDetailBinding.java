/*
 * Keeps a class-detail screen in step with a ClassCalendarState view model through data binding.
 * Setting the view model, or a change in any of its eleven observed LiveData sources, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the object lock, re-reads only the sources whose bits are set, and pushes text and visibility
 * into the inherited views. The slot numbers 0 to 10 handled in onFieldChange are the same slots
 * passed to updateLiveDataRegistration. A tap on the add-to-calendar button arrives through
 * onClick and is forwarded to whatever view model is current at that moment.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassCalendarState;
import com.weldaza.spineandextremetiescenter.R;

import a3.BindingAdapters;
import callback.BindingClickListener;

public class ClassDetailBinding extends BookClassBindingBase implements BindingClickListener.ClickHandler {

    /**
     * No included layouts are merged into this binding, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression get fixed slots here: the clock icon takes
     * index 11 and the add-to-calendar plus takes index 12 in the bindings array that mapBindings
     * fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.clock_icon, 11);
        sViewsWithIds.put(R.id.add_to_calendar_plus, 12);
    }
    /**
     * One shared listener instance; executeBindings attaches it to the add-to-calendar button, and
     * it routes taps to onClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Pending-change bits: 0x1 up to 0x400 mark LiveData slots 0 to 10, 0x800 marks a new view
     * model and 0x1000 a full invalidation. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces the value with 0x1000.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree into a 13-entry array (indexes 0 to 12) before the
     * private constructor casts each entry to its view type.
     */
    public ClassDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ClassDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 handed to the base class is the number of LiveData slots this binding observes,
        // matching cases 0 to 10 of onFieldChange. Each cast assumes the layout puts that view
        // type at that index; a mismatch fails here with ClassCastException.
        super(bindingComponent, root, 11
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Each bound view's tag is cleared once mapBindings has located it.
        this.bookClassAddToCalendar.setTag(null);
        this.bookClassFull.setTag(null);
        this.bookClassStartTime.setTag(null);
        this.bookClassStatus.setTag(null);
        this.bookClassSummary.setTag(null);
        this.bookClassTeacher.setTag(null);
        this.bookClassTimeleft.setTag(null);
        this.bookClassTimeunderreview.setTag(null);
        this.enrolled.setTag(null);
        this.exit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links the root view to this binding so the binding can be found from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        // Queues the first full bind; since every mask in executeBindings includes 0x1000, all
        // views are written on that first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of ORing drops any pending source bits, which is enough because 0x1000
        // alone is part of every mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending, including one set by a LiveData change that has
            // not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 7 belongs to this binding; any other id returns false so the caller
        // learns the value was not applied.
        boolean variableSet = true;
            if (7 == variableId) {
                setViewModel((ClassCalendarState) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClassCalendarState viewModel) {
        // Bit 0x800 is part of every source mask, so on the next pass all eleven sources are
        // fetched from the new model and their slot registrations move to it.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Observers of this binding are notified under the same id 7 that setVariable accepts, and
        // then the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration, and
        // each handler marks that slot's bit. A true result tells the base binding that the change
        // needs a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingFlag((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeCanEnrollFlag((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeRoomText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeStatusText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeFullFlag((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeTimeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeSpacesCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeEnrolledFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeWaitlistFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeTbdText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeDetailText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingFlag(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> LoadingFlag, int fieldId) {
        // fieldId 0 means the LiveData value itself changed, and slot 0 maps to bit 0x1. The other
        // ten handlers follow the same pattern with bits 0x2 up to 0x400.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanEnrollFlag(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> CanEnrollFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoomText(androidx.lifecycle.LiveData<java.lang.String> RoomText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusText(androidx.lifecycle.LiveData<java.lang.String> StatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFullFlag(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> FullFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeText(androidx.lifecycle.LiveData<java.lang.String> TimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpacesCount(androidx.lifecycle.LiveData<java.lang.Integer> SpacesCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnrolledFlag(androidx.lifecycle.LiveData<java.lang.Boolean> EnrolledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWaitlistFlag(androidx.lifecycle.LiveData<java.lang.Boolean> WaitlistFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTbdText(androidx.lifecycle.LiveData<java.lang.String> TbdText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailText(androidx.lifecycle.LiveData<java.lang.String> DetailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        ClassCalendarState viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.addToCalendar();
        }
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that lands while this pass
        // runs sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClassCalendarState viewModel = this.viewModel;
        // Each value starts as null or false so that a section skipped by its mask leaves a
        // neutral default; the IsNull flags let later code unbox Booleans and Integers only when a
        // value exists.
        java.lang.String spacesAvailableText = null;
        java.lang.Boolean loadingValue = null;
        boolean loadingIsNull = false;
        java.lang.Boolean canEnrollValue = null;
        boolean canEnrollIsNull = false;
        java.lang.String roomText = null;
        java.lang.String statusValue = null;
        java.lang.Boolean fullValue = null;
        boolean fullIsNull = false;
        java.lang.String timeValue = null;
        java.lang.Integer spacesCountValue = null;
        boolean spacesCountIsNull = false;
        java.lang.Boolean enrolledValue = null;
        java.lang.Boolean waitlistedValue = null;
        boolean waitlistedIsNull = false;
        java.lang.String tbdTextValue = null;
        boolean tbdTextIsTbd = false;
        java.lang.String detailValue = null;

        // 0x1fff covers all thirteen tracked bits; when none is set, no source is read at all.
        if ((dirtyFlags & 0x1fffL) != 0) {

                // 0x1801 is bit 0x1 for the loading source plus 0x800 and 0x1000, so this section
                // runs on a loading change, a new view model or a full invalidation. Every section
                // below uses the same scheme with its own source bit, for example 0x1a00 for the
                // tbdText slot 9.
                if ((dirtyFlags & 0x1801L) != 0) {
                        MediatorLiveData<java.lang.Boolean> loading = null;
                        if (viewModel != null) {
                            // read viewModel.loading()
                            loading = viewModel.loading();
                        }
                        // Re-registering with the source just fetched moves the slot 0 observer
                        // onto the new model's LiveData after a view model swap; with no view
                        // model, null is passed for the slot.
                        updateLiveDataRegistration(0, loading);

                        if (loading != null) {
                            // read viewModel.loading().getValue()
                            loadingValue = loading.getValue();
                        }
                        // A null value, whether from a missing view model, a missing source or an
                        // unset LiveData, is recorded so the later unboxing can fall back to
                        // false.
                        loadingIsNull = loadingValue == null;

                    if((dirtyFlags & 0x1801L) != 0) {
                        if(loadingIsNull) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x1802L) != 0) {
                        MediatorLiveData<java.lang.Boolean> canEnroll = null;
                        if (viewModel != null) {
                            // read viewModel.canEnroll()
                            canEnroll = viewModel.canEnroll();
                        }
                        updateLiveDataRegistration(1, canEnroll);

                        if (canEnroll != null) {
                            // read viewModel.canEnroll().getValue()
                            canEnrollValue = canEnroll.getValue();
                        }
                        canEnrollIsNull = canEnrollValue == null;

                    if((dirtyFlags & 0x1802L) != 0) {
                        if(canEnrollIsNull) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x1804L) != 0) {
                        LiveData<java.lang.String> room = null;
                        if (viewModel != null) {
                            // read viewModel.room()
                            room = viewModel.room();
                        }
                        updateLiveDataRegistration(2, room);

                        java.lang.String roomValue = room != null ? room.getValue() : null;
                        // The room value is formatted into the class_room string as read, null
                        // included, and the result is later written to bookClassTeacher.
                        roomText = this.bookClassTeacher.getResources().getString(R.string.class_room, roomValue);
                }

                if ((dirtyFlags & 0x1808L) != 0) {
                        LiveData<java.lang.String> status = null;
                        if (viewModel != null) {
                            // read viewModel.status()
                            status = viewModel.status();
                        }
                        updateLiveDataRegistration(3, status);

                        if (status != null) {
                            // read viewModel.status().getValue()
                            statusValue = status.getValue();
                        }
                }

                if ((dirtyFlags & 0x1810L) != 0) {
                        MediatorLiveData<java.lang.Boolean> full = null;
                        if (viewModel != null) {
                            // read viewModel.full()
                            full = viewModel.full();
                        }
                        updateLiveDataRegistration(4, full);

                        if (full != null) {
                            // read viewModel.full().getValue()
                            fullValue = full.getValue();
                        }
                        fullIsNull = fullValue == null;

                    if((dirtyFlags & 0x1810L) != 0) {
                        if(fullIsNull) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x1820L) != 0) {
                        LiveData<java.lang.String> time = null;
                        if (viewModel != null) {
                            // read viewModel.time()
                            time = viewModel.time();
                        }
                        updateLiveDataRegistration(5, time);

                        if (time != null) {
                            // read viewModel.time().getValue()
                            timeValue = time.getValue();
                        }
                }

                if ((dirtyFlags & 0x1840L) != 0) {
                        LiveData<java.lang.Integer> spacesCount = null;
                        if (viewModel != null) {
                            // read viewModel.spacesCount()
                            spacesCount = viewModel.spacesCount();
                        }
                        updateLiveDataRegistration(6, spacesCount);

                        if (spacesCount != null) {
                            // read viewModel.spacesCount().getValue()
                            spacesCountValue = spacesCount.getValue();
                        }
                        spacesCountIsNull = spacesCountValue == null;

                    if((dirtyFlags & 0x1840L) != 0) {
                        if(spacesCountIsNull) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x1880L) != 0) {
                        LiveData<java.lang.Boolean> enrolledFlag = null;
                        if (viewModel != null) {
                            // read viewModel.enrolled()
                            enrolledFlag = viewModel.enrolled();
                        }
                        updateLiveDataRegistration(7, enrolledFlag);

                        if (enrolledFlag != null) {
                            // read viewModel.enrolled().getValue()
                            enrolledValue = enrolledFlag.getValue();
                        }
                }

                if ((dirtyFlags & 0x1900L) != 0) {
                        LiveData<java.lang.Boolean> waitlisted = null;
                        if (viewModel != null) {
                            // read viewModel.waitlisted()
                            waitlisted = viewModel.waitlisted();
                        }
                        updateLiveDataRegistration(8, waitlisted);

                        if (waitlisted != null) {
                            // read viewModel.waitlisted().getValue()
                            waitlistedValue = waitlisted.getValue();
                        }
                        waitlistedIsNull = waitlistedValue == null;

                    if((dirtyFlags & 0x1900L) != 0) {
                        if(waitlistedIsNull) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x1a00L) != 0) {
                        LiveData<java.lang.String> tbdText = null;
                        if (viewModel != null) {
                            // read viewModel.tbdText()
                            tbdText = viewModel.tbdText();
                        }
                        updateLiveDataRegistration(9, tbdText);

                        if (tbdText != null) {
                            // read viewModel.tbdText().getValue()
                            tbdTextValue = tbdText.getValue();
                        }
                        // Calling equals on the literal keeps a null value from throwing; only the
                        // exact text "TBD" sets the flag.
                        tbdTextIsTbd = "TBD".equals(tbdTextValue);

                    if((dirtyFlags & 0x1a00L) != 0) {
                        if(tbdTextIsTbd) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }

                if ((dirtyFlags & 0x1c00L) != 0) {
                        LiveData<java.lang.String> detail = null;
                        if (viewModel != null) {
                            // read viewModel.detail()
                            detail = viewModel.detail();
                        }
                        updateLiveDataRegistration(10, detail);

                        if (detail != null) {
                            // read viewModel.detail().getValue()
                            detailValue = detail.getValue();
                        }
                }
        }

        // A flag is unboxed only when its section ran and the value is non-null; otherwise it
        // falls back to false. For example, a canEnroll change whose value is null gives
        // canEnrollMask 0x2 with canEnrollIsNull true, so canEnroll becomes false.
        long canEnrollMask = dirtyFlags & 0x1802L;
        boolean canEnroll = canEnrollMask != 0 && !canEnrollIsNull ? canEnrollValue.booleanValue() : false;
        long fullMask = dirtyFlags & 0x1810L;
        boolean full = fullMask != 0 && !fullIsNull ? fullValue.booleanValue() : false;
        // Any value other than exactly "TBD", null included, passes through unchanged; when the
        // mask is zero the value is nulled, and the setText further down is skipped as well.
        long tbdTextMask = dirtyFlags & 0x1a00L;
        if (tbdTextMask != 0) {
            // a "TBD" placeholder is replaced by the localized text
            if (tbdTextIsTbd) {
                tbdTextValue = this.bookClassTimeunderreview.getResources().getString(R.string.enrollment_time_tbd);
            }
        } else {
            tbdTextValue = null;
        }
        long loadingMask = dirtyFlags & 0x1801L;
        boolean loadingFlag;
        // The unboxing of loadingValue is guarded by loadingIsNull, so a missing value becomes
        // false instead of throwing NullPointerException.
        if (loadingMask != 0 && !loadingIsNull) {
            loadingFlag = loadingValue;
        } else {
            loadingFlag = false;
        }
        long waitlistedMask = dirtyFlags & 0x1900L;
        boolean waitlisted = waitlistedMask != 0 && !waitlistedIsNull ? waitlistedValue.booleanValue() : false;
        long spacesCountMask = dirtyFlags & 0x1840L;
        if (spacesCountMask != 0) {
            int spacesCount;
            // A missing count is treated as 0.
            if (spacesCountIsNull) {
                spacesCount = 0;
            } else {
                spacesCount = spacesCountValue;
            }
            this.bookClassTimeleft.getResources().getQuantityString(R.plurals.pluralSpaceAvailable, spacesCount, Integer.valueOf(spacesCount));
            // getQuantityString picks the plural form for the count and also passes the count as
            // the format argument, so a count of 3 selects the form the locale uses for 3 and
            // formats it with 3.
            spacesAvailableText = this.bookClassTimeleft.getResources().getQuantityString(R.plurals.pluralSpaceAvailable, spacesCount, Integer.valueOf(spacesCount));
        }
        // batch finished

        if ((dirtyFlags & 0x1000L) != 0) {
            // mCallback1 never changes, so the listener is attached only on a full invalidation.
            this.bookClassAddToCalendar.setOnClickListener(mCallback1);
        }

        // Each update below runs only when its section's mask is set, so views whose sources did
        // not change are left alone.
        if (fullMask != 0) {
            BindingAdapters.setVisible(this.bookClassFull, full);
        }

        if ((dirtyFlags & 0x1820L) != 0) {
            TextViewBindingAdapter.setText(this.bookClassStartTime, timeValue);
        }

        if ((dirtyFlags & 0x1808L) != 0) {
            TextViewBindingAdapter.setText(this.bookClassStatus, statusValue);
        }

        if (waitlistedMask != 0) {
            // bookClassStatus receives both the status text above and, here, the waitlisted flag
            // passed to setVisible.
            BindingAdapters.setVisible(this.bookClassStatus, waitlisted);
        }

        if ((dirtyFlags & 0x1c00L) != 0) {
            TextViewBindingAdapter.setText(this.bookClassSummary, detailValue);
        }

        if ((dirtyFlags & 0x1804L) != 0) {
            TextViewBindingAdapter.setText(this.bookClassTeacher, roomText);
        }

        if (canEnrollMask != 0) {
            // bookClassTeacher receives both the formatted room text and the canEnroll flag.
            BindingAdapters.setVisible(this.bookClassTeacher, canEnroll);
        }

        if (spacesCountMask != 0) {
            TextViewBindingAdapter.setText(this.bookClassTimeleft, spacesAvailableText);
        }

        if (loadingMask != 0) {
            // bookClassTimeleft receives both the spaces text and the loading flag.
            BindingAdapters.setVisible(this.bookClassTimeleft, loadingFlag);
        }

        if (tbdTextMask != 0) {
            TextViewBindingAdapter.setText(this.bookClassTimeunderreview, tbdTextValue);
        }

        if ((dirtyFlags & 0x1880L) != 0) {
            // enrolledValue is passed as a Boolean, possibly null, to setVisible for both the
            // enrolled and exit views.
            BindingAdapters.setVisible(this.enrolled, enrolledValue);
            BindingAdapters.setVisible(this.exit, enrolledValue);
        }
    }

}
