/*
 * Pushes a NewVideosViewModel into the module layout. Its videos LiveData feeds the RecyclerView,
 * and a click on the empty text calls onVideosClick. Each change sets a bit in mDirtyFlags and
 * requests a rebind: 0x1 when the videos LiveData changes, 0x2 when a view model is set, 0x4 on
 * invalidateAll. executeBindings later takes and clears the bits and redoes only the steps they
 * cover. The flags are read and written under synchronized blocks, because setters and observer
 * callbacks write them separately from the binding pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.spineandextremetiescenter.R;

import a3.RecyclerBindingAdapters;
import callback.BindingClickListener;

public class NewVideosModuleBindingImpl extends NewVideosModuleBinding implements BindingClickListener.ClickHandler {

    /**
     * Null means the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Only new_videos_title is mapped by ID, to slot 3; mapBindings fills slots 0 to 2 from
        // the layout's binding tags, giving the root, empty text and list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_videos_title, 3);
    }

    public NewVideosModuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of view slots mapBindings fills, matching indices 0 to 3 that the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewVideosModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: a single observed LiveData, viewModel.videos, tracked at
        // index 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.videosList.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // Built once, with this instance as the ClickHandler and source ID 1; executeBindings
        // installs it on the empty text.
        mCallback1 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, leaving only bit 0x4, which executeBindings treats as
                // covering both the list update and the click listener.
                mDirtyFlags = 0x4L;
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
        // 7 is the id of the viewModel variable
        if (7 == variableId) {
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 re-runs the list update (mask 0x7) but not the listener step (mask 0x4);
            // onClick reads mViewModel when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the only tracked field, registered through
                // updateLiveDataRegistration(0, ...); any other index reports no change.
                return onChangeViewModelVideos((androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVideos(androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel>> ViewModelVideos, int fieldId) {
        // fieldId 0 signals a change of the LiveData value; returning true makes the base class
        // request a rebind.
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
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel> viewModelVideosGetValue = null;
        com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel>> viewModelVideos = null;

        // Any bit re-reads the videos. For example, after construction the flags are 0x4 with no
        // view model, so slot 0 is unregistered and setItems receives null. After setViewModel the
        // flags are 0x2 and the list comes from getVideos().getValue().
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.videos
                    viewModelVideos = viewModel.getVideos();
                }
                // Registers the observer for slot 0 on the current LiveData, or drops it when that
                // is null, so swapping view models moves the observation to the new source.
                updateLiveDataRegistration(0, viewModelVideos);

                if (viewModelVideos != null) {
                    // read viewModel.videos.getValue()
                    viewModelVideosGetValue = viewModelVideos.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The list passed to setItems is null when the view model, its LiveData or its current
            // value is missing.
            RecyclerBindingAdapters.setItems(this.videosList, viewModelVideosGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when bit 0x4 is present, as after the constructor's invalidateAll.
            this.emptyText.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not inspected because mCallback1 is the one listener built here; with no
        // view model set, the click does nothing.
        com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onVideosClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.videos
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
