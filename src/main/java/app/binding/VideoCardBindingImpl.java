/*
 * Keeps a video card in step with a view model that exposes six LiveData values (title, a progress
 * number, subtitle, thumbnail URL, a time label and a description) shown in an image and text
 * views, and forwards a card click to the view model. setViewModel sets bit 0x40, invalidateAll
 * sets 0x80, and each LiveData callback sets its own bit from 0x1 to 0x20 for slots 0 to 5.
 * executeBindings takes and clears those bits, then for each value rereads and re-registers its
 * LiveData and updates the view only when that value's bit, 0x40 or 0x80 is set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.spineandextremetiescenter.R;
import callback.BindingClickListener;

public class VideoCardBindingImpl extends VideoThumbnailBinding2 implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // video_thumbnail_holder has an ID but no expression, so mapBindings places it at index 6
        // by ID; it is the only view whose tag the constructor does not clear.
        sViewsWithIds.put(R.id.video_thumbnail_holder, 6);
    }
    /**
     * The single click listener, attached to the card on a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public VideoCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the view array: the card root at index 0 and six children at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VideoCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the LiveData slot count, one per value the card shows.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.thumbnailImage.setTag(null);
        this.card.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.viewCountText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is in every mask executeBindings tests, so this value alone refreshes every
            // view and attaches the listener.
            mDirtyFlags = 0x80L;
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
        // 7 is the viewModel variable ID; any other ID returns false.
        if (7 == variableId) {
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x40 is in every mask except the plain 0x80 listener check, so a new view model
            // rereads all six LiveData values but does not reattach the click listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are the slots passed to updateLiveDataRegistration, mapped in order to bits
        // 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelThumbnailUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTimeLabel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0, a LiveData value change, marks the title dirty; the other five handlers
        // follow the same pattern with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThumbnailUrl(androidx.lifecycle.LiveData<java.lang.String> ViewModelThumbnailUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeLabel(androidx.lifecycle.LiveData<java.lang.String> ViewModelTimeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(androidx.lifecycle.LiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only one BindingClickListener exists, created with ID 1, so sourceId is not consulted.
     */
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel viewModel = this.mViewModel;
        // The click is dropped when no view model is set; otherwise it calls refreshSelection on
        // the view model.
        if ((viewModel != null) ? true : false) {

            viewModel.refreshSelection();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared in one locked step, so a LiveData change during binding sets a
        // bit for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleText = null;
        // The field is read once into a local so every block in this pass works on the same view
        // model.
        com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel viewModel = this.mViewModel;
        java.lang.Integer viewModelProgressText = null;
        java.lang.String viewModelSubtitleText = null;
        java.lang.String viewModelThumbnailUrlText = null;
        java.lang.String viewModelTimeLabelText = null;
        java.lang.String viewModelDescriptionText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgress = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelThumbnailUrl = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTimeLabel = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDescription = null;

        // 0xc1 is title (0x1), view model (0x40) or full refresh (0x80). Example: a thumbnail URL
        // change alone gives 0x8, which matches only the 0xc8 blocks, so the image is reloaded and
        // every text view is left as is.
        if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitleText();
                }
                // Registration runs even with a null LiveData, so a replaced or cleared view model
                // stops feeding slot 0.
                updateLiveDataRegistration(0, viewModelTitle);


                // A null LiveData or one with no value yet leaves the title text null.
                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleText = viewModelTitle.getValue();
                }
        }
        // The following blocks repeat the title pattern with their own slot and mask: 0xc2, 0xc4,
        // 0xc8, 0xd0 and 0xe0 for slots 1 to 5.
        if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getDifficultyLevel();
                }
                updateLiveDataRegistration(1, viewModelProgress);


                if (viewModelProgress != null) {
                    // read viewModel.progress.getValue()
                    viewModelProgressText = viewModelProgress.getValue();
                }
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitleText();
                }
                updateLiveDataRegistration(2, viewModelSubtitle);


                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.getValue()
                    viewModelSubtitleText = viewModelSubtitle.getValue();
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.thumbnailUrl
                    viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                }
                updateLiveDataRegistration(3, viewModelThumbnailUrl);


                if (viewModelThumbnailUrl != null) {
                    // read viewModel.thumbnailUrl.getValue()
                    viewModelThumbnailUrlText = viewModelThumbnailUrl.getValue();
                }
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.timeLabel
                    viewModelTimeLabel = viewModel.getDurationText();
                }
                updateLiveDataRegistration(4, viewModelTimeLabel);


                if (viewModelTimeLabel != null) {
                    // read viewModel.timeLabel.getValue()
                    viewModelTimeLabelText = viewModelTimeLabel.getValue();
                }
        }
        if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
                updateLiveDataRegistration(5, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.description.getValue()
                    viewModelDescriptionText = viewModelDescription.getValue();
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // bindImage receives the URL, possibly null, the centerCrop scale string and a
            // placeholder drawable loaded through AppCompatResources with the image's context,
            // whenever the thumbnail or view model bit is set.
            com.weldaza.fma.imaging.ImageBindingAdaptersKt.bindImage(this.thumbnailImage, viewModelThumbnailUrlText, null, "centerCrop", androidx.appcompat.content.res.AppCompatResources.getDrawable(thumbnailImage.getContext(), R.drawable.video_thumbnail_placeholder), null);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Attached only on a full refresh, since mCallback3 is fixed for the life of the
            // binding.
            this.card.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            a3.IntBindingAdapter.setIntText(this.titleText, viewModelProgressText);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleText);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The description value fills viewCountText, and the time label fills durationText
            // below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewCountText, viewModelDescriptionText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelTimeLabelText);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x80
     * before any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.progress
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.thumbnailUrl
        flag 4 (0x10L): viewModel.timeLabel
        flag 5 (0x20L): viewModel.description
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
