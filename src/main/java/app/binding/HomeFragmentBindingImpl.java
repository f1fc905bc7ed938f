/*
 * Connects the home screen layout to HomeViewModel2 through the data binding library. Views are
 * mapped once in the constructor, and each setter call or observed LiveData change sets bits in
 * mDirtyFlags. A later executeBindings pass reads only the view model values those bits require,
 * derives visibility and text, and pushes them into the views. An included shimmer layout is bound
 * as a child binding whose invalidation, lifecycle owner and pending state follow this one. Three
 * button clicks come back through BindingClickListener as numbered source ids and are forwarded to
 * the view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel2;
import com.weldaza.spineandextremetiescenter.R;

import a3.BindingAdapters;
import a3.IntBindingAdapter;
import a3.RecyclerBindingAdapters;
import callback.BindingClickListener;

import java.util.List;

/**
 * Implements ClickHandler so the shared BindingClickListener instances can report clicks by source
 * id to onClick.
 */
public class HomeFragmentBindingImpl extends HomeFragmentBinding  implements BindingClickListener.ClickHandler {

    /**
     * Records that the view at binding index 1 hosts an included layout whose binding lands at
     * index 11.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 12 to 19 of the bindings array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Taken from bindings index 1, the view that hosts the included shimmer layout.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Taken from bindings index 10; its visibility follows the not-loading, not-empty case.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Each callback wraps this object with a source id: mCallback5 sends 3, mCallback4 sends 2 and
     * mCallback6 sends 1, matching the cases in onClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The initial all-ones value lasts only until invalidateAll, at the end of the constructor,
     * replaces it with 0x1000.
     */
    private long mDirtyFlags = -1L;
    static {
        // The count of 20 matches the size of the bindings array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"view_fragment_home_shimmer"},
            new int[] {11},
            new int[] {R.layout.view_fragment_home_shimmer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 12);
        sViewsWithIds.put(R.id.start_guide, 13);
        sViewsWithIds.put(R.id.end_guide, 14);
        sViewsWithIds.put(R.id.divider, 15);
        sViewsWithIds.put(R.id.upcoming_header, 16);
        sViewsWithIds.put(R.id.upcoming_subheader, 17);
        sViewsWithIds.put(R.id.explore_button, 18);
        sViewsWithIds.put(R.id.snackbar_anchor, 19);
    }

    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once, using sIncludes and sViewsWithIds, and returns the
        // 20-slot array that the private constructor unpacks.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable local fields, ids 0 to 10, that onFieldChange dispatches
        // on.
        super(bindingComponent, root, 11
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.Button) bindings[18]
            , (ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (ModulesBindingBase) bindings[11]
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared once the views are mapped, so no bound view keeps a binding tag after
        // construction.
        rootLayout.setTag(null);
        actionButton.setTag(null);
        contentLayout.setTag(null);
        menuButton.setTag(null);
        titleText.setTag(null);
        contentGroup.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[10];
        this.mboundView1.setTag(null);
        itemList.setTag(null);
        // Registers the included shimmer binding as a child, so its changes reach onFieldChange
        // under local field 0.
        setContainedBinding(toolbarContent);
        secondaryButton.setTag(null);
        subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new BindingClickListener(this, 3);
        mCallback4 = new BindingClickListener(this, 2);
        mCallback6 = new BindingClickListener(this, 1);
        // Marks everything dirty as the last step, after the views and callbacks exist, so the
        // first pass sets the listeners and all values.
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-rebind bit 0x1000, which makes the next executeBindings
     * pass read and apply every value. It then invalidates the included binding and schedules that
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        toolbarContent.invalidateAll();
        requestRebind();
    }

    /**
     * Pending while any dirty bit is set here or the included binding reports pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 7 is the view model; any other id is rejected by returning false.
        if (7 == variableId) {
            setViewModel((HomeViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x800 is in every read mask, so the next pass re-reads each view model field and
            // re-registers its LiveData observers.
            mDirtyFlags |= 0x800L;
        }
        // Notifies observers of property 7, the same id setVariable accepts, then schedules a
        // pass.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding's LiveData observation follows the same lifecycle
        // owner.
        toolbarContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id from 0 to 10 maps to one dirty bit, 1 shifted left by the id, which
        // the matching onChange method sets.
        switch (localFieldId) {
            case 0 :
                return onChangeShimmer((ModulesBindingBase) object, fieldId);
            case 1 :
                return onChangeViewModelShowProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCategoryCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelItems((androidx.lifecycle.MutableLiveData<java.util.List<androidx.lifecycle.ViewModel>>) object, fieldId);
            case 6 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelWelcomeText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShimmer(ModulesBindingBase Shimmer, int fieldId) {
        // Only fieldId 0 marks the field dirty and returns true to request a rebind; any other
        // fieldId is ignored with false. The ten handlers below follow the same pattern, each with
        // its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 belongs to local field 1, which executeBindings registers to the view model's
     * loading LiveData.
     */
    private boolean onChangeViewModelShowProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 belongs to local field 2, registered to subtitleTextColor.
     */
    private boolean onChangeViewModelCategoryCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCategoryCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 belongs to local field 4, a second registration of the loading LiveData that drives
     * root visibility and the shimmer.
     */
    private boolean onChangeViewModelIsVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.lifecycle.MutableLiveData<java.util.List<androidx.lifecycle.ViewModel>> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 belongs to local field 6, registered to showContent.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWelcomeText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWelcomeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 belongs to local field 9, registered to titleTextColor.
     */
    private boolean onChangeViewModelCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    // Dirty bits 0x1-0x400 follow the observed fields, 0x800 the view model and 0x1000 a full rebind;
    // the higher bits record which branch each conditional expression took.
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives mid-pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel2 viewModel = mViewModel;
        boolean viewModelNotLoading = false;
        Integer viewModelCategoryCountValue = null;
        Boolean viewModelLoadingValue = null;
        boolean viewModelLoadingValueNot = false;
        List<ViewModel> viewModelItemsValue = null;
        LiveData<Boolean> viewModelIsEmpty = null;
        Boolean viewModelIsEmptyValue = null;
        boolean viewModelIsEmptyUnboxed = false;
        Integer viewModelCountValue = null;
        Boolean viewModelEnabledValue = null;

        // 0x1ffe covers every observed field except the included binding, plus the view model and
        // full-rebind bits. A change only to the shimmer binding skips all reads and view updates
        // here.
        if ((dirtyFlags & 0x1ffeL) != 0) {
            // 0x1942 combines the full-rebind, view model, isEmpty, showContent and field-1
            // loading bits, the inputs of both content visibilities. Not loading sets 0x40000 and
            // 0x4000000, which later force isEmpty to be read; loading sets 0x20000 and 0x2000000.
            if ((dirtyFlags & 0x1942L) != 0) {
                LiveData<Boolean> viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, viewModelLoading);
                // A null view model, a null LiveData or a null value all unbox to false, so
                // notLoading is true until loading is known to be true.
                viewModelNotLoading = !ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                if (viewModelNotLoading) {
                        dirtyFlags |= 0x40000L | 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x20000L | 0x2000000L;
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                LiveData<Integer> viewModelSubtitleTextColor = null;
                if (viewModel != null) {
                    // read viewModel.subtitleTextColor
                    viewModelSubtitleTextColor = viewModel.getSubtitleTextColor();
                }
                updateLiveDataRegistration(2, viewModelSubtitleTextColor);
                if (viewModelSubtitleTextColor != null) {
                    viewModelCategoryCountValue = viewModelSubtitleTextColor.getValue();
                }
            }
            // The loading LiveData is read again under local field 4. This copy feeds the root
            // layout visibility and the shimmer, and its negation chooses bit 0x100000 or 0x80000.
            if ((dirtyFlags & 0x1910L) != 0) {
                LiveData<Boolean> viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(4, viewModelLoading);
                if (viewModelLoading != null) {
                    viewModelLoadingValue = viewModelLoading.getValue();
                }
                viewModelLoadingValueNot = !ViewDataBinding.safeUnbox(viewModelLoadingValue);
                dirtyFlags |= viewModelLoadingValueNot ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<List<ViewModel>> viewModelItems = null;
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                updateLiveDataRegistration(5, viewModelItems);
                if (viewModelItems != null) {
                    viewModelItemsValue = viewModelItems.getValue();
                }
            }
            // isEmpty drives the subtitle (0x1908) and the title (0x1980). Each true or false
            // result is stored as a branch bit, so later steps read only the text that branch
            // shows.
            if ((dirtyFlags & 0x1988L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isEmpty
                    viewModelIsEmpty = viewModel.getIsEmpty();
                }
                updateLiveDataRegistration(8, viewModelIsEmpty);
                if (viewModelIsEmpty != null) {
                    viewModelIsEmptyValue = viewModelIsEmpty.getValue();
                }
                viewModelIsEmptyUnboxed = ViewDataBinding.safeUnbox(viewModelIsEmptyValue);
                if ((dirtyFlags & 0x1908L) != 0) {
                    if (viewModelIsEmptyUnboxed) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x1980L) != 0) {
                    if (viewModelIsEmptyUnboxed) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<Integer> viewModelTitleTextColor = null;
                if (viewModel != null) {
                    // read viewModel.titleTextColor
                    viewModelTitleTextColor = viewModel.getTitleTextColor();
                }
                updateLiveDataRegistration(9, viewModelTitleTextColor);
                if (viewModelTitleTextColor != null) {
                    viewModelCountValue = viewModelTitleTextColor.getValue();
                }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                LiveData<Boolean> viewModelEnabled = null;
                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.getEnabled();
                }
                updateLiveDataRegistration(10, viewModelEnabled);
                if (viewModelEnabled != null) {
                    viewModelEnabledValue = viewModelEnabled.getValue();
                }
            }
        }
        boolean viewModelIsEmptyNot = false;
        // 0x4140000 is set when either loading read came out false; isEmpty is then read again so
        // that its negation is available for the visibility checks below.
        if ((dirtyFlags & 0x4140000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isEmpty
                viewModelIsEmpty = viewModel.getIsEmpty();
            }
            updateLiveDataRegistration(8, viewModelIsEmpty);
            // When the view model or its isEmpty LiveData is null, this falls back to the value
            // read above, which unboxes to false when it is null too.
            viewModelIsEmptyUnboxed = ViewDataBinding.safeUnbox(viewModelIsEmpty != null ? viewModelIsEmpty.getValue() : viewModelIsEmptyValue);
            if ((dirtyFlags & 0x1908L) != 0) {
                if (viewModelIsEmptyUnboxed) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x1980L) != 0) {
                if (viewModelIsEmptyUnboxed) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x140000L) != 0) {
                viewModelIsEmptyNot = !viewModelIsEmptyUnboxed;
            }
        }
        boolean notLoadingAndNotEmpty = false;
        boolean notLoadingAndEmpty = false;
        // Both flags are false while loading; otherwise exactly one is true, choosing between the
        // empty and the non-empty content views.
        if ((dirtyFlags & 0x1942L) != 0) {
            notLoadingAndNotEmpty = viewModelNotLoading ? viewModelIsEmptyNot : false;
            notLoadingAndEmpty = viewModelNotLoading ? viewModelIsEmptyUnboxed : false;
            dirtyFlags |= notLoadingAndNotEmpty ? 0x10000L : 0x8000L;
            dirtyFlags |= notLoadingAndEmpty ? 0x4000L : 0x2000L;
        }
        // The root layout is visible only when the field-4 loading value is false and isEmpty is
        // false; every other case clears the flag here.
        if ((dirtyFlags & 0x1910L) == 0 || !viewModelLoadingValueNot) {
            viewModelIsEmptyNot = false;
        }
        String subtitleTextString = null;
        // Bit 0x400000 means the subtitle is needed and isEmpty is true. Only then is userName
        // read, observed and formatted into the hi_title string.
        if ((dirtyFlags & 0x400000L) != 0) {
            LiveData<String> viewModelUserName = null;
            if (viewModel != null) {
                // read viewModel.userName
                viewModelUserName = viewModel.getUserName();
            }
            updateLiveDataRegistration(3, viewModelUserName);
            String viewModelUserNameValue = viewModelUserName != null ? viewModelUserName.getValue() : null;
            subtitleTextString = String.format(this.subtitleText.getResources().getString(R.string.hi_title), viewModelUserNameValue);
        }
        boolean viewModelShowContentUnboxed = false;
        // showContent is read only when one of the content branches is possible, that is, when not
        // loading.
        if ((dirtyFlags & 0x14000L) != 0) {
            LiveData<Boolean> viewModelShowContent = null;
            if (viewModel != null) {
                // read viewModel.showContent
                viewModelShowContent = viewModel.getShowContent();
            }
            updateLiveDataRegistration(6, viewModelShowContent);
            viewModelShowContentUnboxed = ViewDataBinding.safeUnbox(viewModelShowContent != null ? viewModelShowContent.getValue() : null);
        }
        String viewModelWelcomeTextValue = null;
        String welcomeToText = null;
        // Reads welcomeText whenever the title needs updating; only the empty branch wraps it in
        // the welcome_to format, and the other branch uses the raw value.
        if ((dirtyFlags & 0x1800000L) != 0) {
            LiveData<String> viewModelWelcomeText = null;
            if (viewModel != null) {
                // read viewModel.welcomeText
                viewModelWelcomeText = viewModel.getWelcomeText();
            }
            updateLiveDataRegistration(7, viewModelWelcomeText);
            if (viewModelWelcomeText != null) {
                viewModelWelcomeTextValue = viewModelWelcomeText.getValue();
            }
            welcomeToText = (dirtyFlags & 0x1000000L) != 0 ? String.format(this.titleText.getResources().getString(R.string.welcome_to), viewModelWelcomeTextValue) : null;
        }
        boolean contentGroupVisible = false;
        boolean mboundView1Visible = false;
        // Example: not loading, isEmpty false and showContent true give notLoadingAndNotEmpty true
        // and notLoadingAndEmpty false. So 0x10000 is set, showContent is read, and only
        // mboundView1 becomes visible.
        if ((dirtyFlags & 0x1942L) != 0) {
            contentGroupVisible = notLoadingAndEmpty ? viewModelShowContentUnboxed : false;
            mboundView1Visible = notLoadingAndNotEmpty ? viewModelShowContentUnboxed : false;
        }
        // When not empty, the subtitle is replaced with the fixed welcome_to_single string, while
        // the empty case keeps the formatted greeting. Without 0x1908 the text is null but is
        // never applied.
        if ((dirtyFlags & 0x1908L) != 0) {
            if (!viewModelIsEmptyUnboxed) {
                subtitleTextString = this.subtitleText.getResources().getString(R.string.welcome_to_single);
            }
        }
        else {
            subtitleTextString = null;
        }
        String titleTextString = null;
        if ((dirtyFlags & 0x1980L) != 0) {
            titleTextString = viewModelIsEmptyUnboxed ? welcomeToText : viewModelWelcomeTextValue;
        }

        if ((dirtyFlags & 0x1910L) != 0) {
            BindingAdapters.setVisible(this.rootLayout, viewModelIsEmptyNot);
        }
        // Listeners are attached only in passes that carry the full-rebind bit, such as the first
        // pass triggered from the constructor.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.actionButton.setOnClickListener(mCallback5);
            this.menuButton.setOnClickListener(mCallback6);
            this.secondaryButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            BindingAdapters.setVisible(this.menuButton, viewModelEnabledValue);
        }
        if ((dirtyFlags & 0x1980L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextString);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            IntBindingAdapter.setTextColor(this.titleText, viewModelCountValue);
        }
        if ((dirtyFlags & 0x1942L) != 0) {
            BindingAdapters.setVisible(this.contentGroup, contentGroupVisible);
            BindingAdapters.setVisible(this.mboundView1, mboundView1Visible);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            RecyclerBindingAdapters.setItems(this.itemList, viewModelItemsValue);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // The shimmer visibility follows the field-4 loading value, which may be null, and is
            // applied to the included layout's root.
            BindingAdapters.setShimmerVisible(this.toolbarContent.getRoot(), viewModelLoadingValue);
        }
        if ((dirtyFlags & 0x1908L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextString);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            IntBindingAdapter.setTextColor(this.subtitleText, viewModelCategoryCountValue);
        }
        // Runs the included binding's pending work at the end of this pass, so the shimmer content
        // refreshes together with this layout.
        executeBindingsOn(toolbarContent);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel2 viewModel = mViewModel;
        // With no view model set, a click is ignored. Source id 1 comes from the menu button, 2
        // from the secondary button and 3 from the action button, as wired in executeBindings.
        switch (sourceId) {
            case 1 : {
                if (viewModel != null) {
                    viewModel.onMenuButtonClick();
                }
                break;
            }
            case 2 : {
                if (viewModel != null) {
                    viewModel.onSecondaryButtonClick();
                }
                break;
            }
            case 3 : {
                if (viewModel != null) {
                    viewModel.onActionButtonClick();
                }
                break;
            }
        }
    }
}
