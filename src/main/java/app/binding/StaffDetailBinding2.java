/*
 * Binds a staff-detail layout to a StaffDetailViewModel by tracking what changed in one long
 * bitmask and re-reading only the affected view-model values when the framework calls
 * executeBindings. Setting the view model, calling invalidateAll, or a change in an observed
 * LiveData sets bits and requests a rebind. executeBindings then snapshots and clears the mask,
 * re-registers observers, and pushes values into the name, bio and photo views and into the
 * visibility of the included empty-screen and loading-overlay layouts. Invalidation, pending
 * checks, the lifecycle owner and binding passes are all forwarded to the three included bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.weldaza.spineandextremetiescenter.R;

public class StaffDetailBinding2 extends StaffDetailBinding {
    /**
     * Describes the three included layouts, placed at binding slots 4, 5 and 6 under the root at
     * slot 0, so mapBindings can build their child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Views found by resource id rather than by binding tag; they take slots 7 to 9 of the
     * ten-slot bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit meanings: local fields 0 to 7 set bits 0x1 through 0x80 in order, 0x100 means the view
     * model was replaced, and 0x200 means a full invalidate. The field starts as all ones, and the
     * constructor's invalidateAll narrows it to 0x200.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // Ten slots match the count passed to mapBindings; a change to the layout's tagged or
        // id-mapped views must change both.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0,
                new String[] {"app_toolbar_data", "empty_screen_layout", "loading_overlay_data"},
                new int[] {4, 5, 6}, new int[] {R.layout.app_toolbar_data,
                        R.layout.empty_screen_layout, R.layout.loading_overlay_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(sdk.pendo.io.R.id.container, 7);
        sViewsWithIds.put(R.id.classDetailBackground, 8);
        sViewsWithIds.put(R.id.profileInfo, 9);
    }

    public StaffDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a ten-element array indexed by the slot
        // numbers above; the private constructor then casts each slot to the type the superclass
        // expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private StaffDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local observable fields, matching ids 0 to 7 in onFieldChange.
        super(bindingComponent, root, 8
            , (AppToolbarDataBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (ClassInfoBinding) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (LoadingIconDataBindingBase) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Registering each included binding as contained ties its rebinds to this binding's
        // passes.
        setContainedBinding(this.toolbar);
        // The layout tags that mapBindings used to find these views are cleared once the views are
        // held in fields.
        this.staffName.setTag(null);
        setContainedBinding(this.emptyScreen);
        this.staffPhoto.setTag(null);
        setContainedBinding(this.loadingOverlay);
        this.staffBio.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil lookups from the view find it.
        setRootTag(root);
        // Forces the first pass to evaluate every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x200 falls inside every group mask in
                // executeBindings, so every group still runs.
                mDirtyFlags = 0x200L;
        }
        // Included bindings are invalidated too, so the next pass rebinds their own expressions as
        // well.
        toolbar.invalidateAll();
        emptyScreen.invalidateAll();
        loadingOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are read under the same lock the writers use; the children are asked only if
        // this binding has nothing pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (emptyScreen.hasPendingBindings()) {
            return true;
        }
        if (loadingOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id for the view model, the same id setViewModel passes to
        // notifyPropertyChanged; any other id returns false so the caller knows the variable is
        // not part of this layout.
        if (7 == variableId) {
            setViewModel((com.weldaza.fma.feature.staff.StaffDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.staff.StaffDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 lies in every group mask in executeBindings, so a new view model, even a null
            // one, re-reads every value and re-registers every observer.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the included layouts observe their own LiveData with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        emptyScreen.setLifecycleOwner(lifecycleOwner);
        loadingOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration; returning true makes
        // the base class schedule a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoadingData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSubtitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeInstructorData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeReviewSection((LoadingIconDataBindingBase) object, fieldId);
            case 5 :
                return onChangeClassInfo((ClassInfoBinding) object, fieldId);
            case 6 :
                return onChangeAvailableData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeToolbar((AppToolbarDataBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change notification, marks the bit; a notification for a
     * specific property returns false and triggers no rebind. The other handlers below follow the
     * same rule with their own bit.
     */
    private boolean onChangeTitleData(androidx.lifecycle.LiveData<java.lang.String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingData(androidx.lifecycle.LiveData<java.lang.Boolean> LoadingData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleData(androidx.lifecycle.LiveData<java.lang.String> SubtitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInstructorData(androidx.lifecycle.LiveData<java.lang.String> InstructorData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReviewSection(LoadingIconDataBindingBase ReviewSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassInfo(ClassInfoBinding ClassInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvailableData(androidx.lifecycle.LiveData<java.lang.Boolean> AvailableData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(AppToolbarDataBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change that arrives mid-pass sets fresh bits and
            // schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> subtitleData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> errorState = null;
        androidx.lifecycle.LiveData<java.lang.String> titleData = null;
        java.lang.Boolean errorStateGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> loadingData = null;
        emptyviewmodel.EmptyViewModel noticeData = null;
        androidx.lifecycle.LiveData<java.lang.String> siteName = null;
        java.lang.String titleDataGetValue = null;
        java.lang.String siteNameGetValue = null;
        java.lang.String subtitleDataGetValue = null;
        java.lang.Boolean loadingDataGetValue = null;
        com.weldaza.fma.feature.staff.StaffDetailViewModel viewModel = mViewModel;

        // 0x34f is the union of the group masks below. For example, a siteName change sets only
        // 0x1, so just the 0x301 group runs and only staffBio is updated, while 0x100 or 0x200
        // selects every group.
        if ((dirtyFlags & 0x34fL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.siteName
                    siteName = viewModel.getSiteName();
                }
                // Called even when siteName is null, so an observer left on a previous view
                // model's LiveData is dropped; slot 0 routes later changes back through
                // onFieldChange case 0 and bit 0x1.
                updateLiveDataRegistration(0, siteName);
                if (siteName != null) {
                    // read viewModel.siteName.getValue()
                    siteNameGetValue = siteName.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                if (viewModel != null) {
                    // read viewModel.errorState
                    errorState = viewModel.getErrorState();
                }
                // Slot 1 and bit 0x2 carry errorState changes, which drive the empty-screen
                // visibility below.
                updateLiveDataRegistration(1, errorState);
                if (errorState != null) {
                    // read viewModel.errorState.getValue()
                    errorStateGetValue = errorState.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    titleData = viewModel.getTitle();
                }
                updateLiveDataRegistration(2, titleData);
                if (titleData != null) {
                    // read viewModel.title.getValue()
                    titleDataGetValue = titleData.getValue();
                }
            }
            // notice is a plain value with no observer, so it is re-read only when the view model
            // is replaced or everything is invalidated.
            if ((dirtyFlags & 0x300L) != 0) {
                if (viewModel != null) {
                    // read viewModel.notice
                    noticeData = viewModel.getNotice();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    subtitleData = viewModel.getSubtitle();
                }
                updateLiveDataRegistration(3, subtitleData);
                if (subtitleData != null) {
                    // read viewModel.subtitle.getValue()
                    subtitleDataGetValue = subtitleData.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingState
                    loadingData = viewModel.getLoadingState();
                }
                // Registered at slot 6, so a loading-state change sets bit 0x40 and reruns only
                // this group and the overlay visibility.
                updateLiveDataRegistration(6, loadingData);
                if (loadingData != null) {
                    // read viewModel.loadingState.getValue()
                    loadingDataGetValue = loadingData.getValue();
                }
            }
        }
        // With a null view model or a LiveData holding null, null is passed to the adapters
        // unchanged; no branch is skipped.
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.staffName, titleDataGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            a3.BindingAdapters.setVisible(this.emptyScreen.getRoot(), errorStateGetValue);
        }
        // Runs before executeBindingsOn(emptyScreen), so the child binds the new notice in the
        // same pass.
        if ((dirtyFlags & 0x300L) != 0) {
            this.emptyScreen.setViewModel(noticeData);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The subtitle value feeds bindImage together with the circleCrop option and the
            // default staff picture, whose drawable is looked up from the photo view's context
            // each time this branch runs.
            com.weldaza.fma.imaging.ImageBindingAdaptersKt.bindImage(this.staffPhoto, subtitleDataGetValue, null, "circleCrop", AppCompatResources.getDrawable(this.staffPhoto.getContext(), R.drawable.ic_staff_picture_default), null);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            a3.BindingAdapters.setVisible(this.loadingOverlay.getRoot(), loadingDataGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.staffBio, siteNameGetValue);
        }
        // Children run last, so they see the view model and visibility values set above.
        executeBindingsOn(toolbar);
        executeBindingsOn(emptyScreen);
        executeBindingsOn(loadingOverlay);
    }
}
