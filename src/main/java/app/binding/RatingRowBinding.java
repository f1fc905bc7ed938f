/*
 * Keeps a review row in step with a ReviewItemViewModel, whose six LiveData values feed an author
 * label, a rating bar, a profile image, a date and a visit label. Every change source sets bits in
 * dirtyFlags: onFieldChange routes an observed LiveData change to one bit, setViewModel sets the
 * model bit and invalidateAll sets the full-rebind bit, and the last two also request a rebind.
 * executeBindings takes and clears the bits under a lock, then re-reads and re-registers only the
 * dirty groups and writes only the views that depend on them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.reviews.presentation.ReviewItemViewModel;
import com.weldaza.fma.imaging.ImageBindingAdaptersKt;
import com.weldaza.spineandextremetiescenter.R;

public class RatingRowBinding extends DataBindingBase  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Views with an id but no binding expression, placed at slots 6 and 7 of the view array that
     * the private constructor reads back.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rating_row_review_text, 6);
        viewsWithIds.put(R.id.rating_row_visit_date, 7);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    // one bit per observed LiveData (0x1..0x20), the view model (0x40) and a full rebind (0x80)
    private long dirtyFlags = -1L;

    public RatingRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 8 is the size of the view array the private constructor indexes, from slot 0 for the
        // root up to slot 7.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8,
                includedLayouts, viewsWithIds));
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and clearing them under the same lock means a LiveData change arriving
        // while this pass runs sets fresh bits instead of being wiped, so the next pass handles
        // it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReviewItemViewModel viewModel = this.viewModel;
        String authorLabel = null;
        String modelPrimaryTextGetValue = null;
        String modelSecondaryTextGetValue = null;
        boolean modelVisitTextGetValueNotNull = false;
        String modelVisitTextGetValue = null;
        int modelRatingGetValueUnbox = 0;
        String modelDateTextGetValue = null;
        String visitWithText = null;
        String visitLabel = null;

        // Each group below runs when its own LiveData bit or either of 0x40 and 0x80 is set.
        // Example: only the date value changed, so dirtyFlags is 0x10; ANDed with 0xc3, 0xc4, 0xc8
        // and 0xe0 it gives 0, while 0x10 & 0xd0 is 0x10, so only the date block and the dateText
        // write run.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0xc3L) != 0) {
                LiveData<String> modelPrimaryText = null;
                LiveData<String> modelSecondaryText = null;
                if (viewModel != null) {
                    modelPrimaryText = viewModel.getPrimaryText();
                    modelSecondaryText = viewModel.getSecondaryText();
                }
                // Slots 0 and 1 are the local ids that onFieldChange switches on; registering on
                // each pass points observation at whatever LiveData the current model returns.
                updateLiveDataRegistration(0, modelPrimaryText);
                updateLiveDataRegistration(1, modelSecondaryText);

                if (modelPrimaryText != null) {
                    modelPrimaryTextGetValue = modelPrimaryText.getValue();
                }
                if (modelSecondaryText != null) {
                    modelSecondaryTextGetValue = modelSecondaryText.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<String> modelAuthorText = null;
                String modelAuthorTextGetValue = null;
                if (viewModel != null) {
                    modelAuthorText = viewModel.getAuthorText();
                }
                updateLiveDataRegistration(2, modelAuthorText);

                if (modelAuthorText != null) {
                    modelAuthorTextGetValue = modelAuthorText.getValue();
                }
                // The label is formatted whenever this group is dirty, even when the model or its
                // author value is null.
                authorLabel = this.authorText.getResources().getString(R.string.rating_by, modelAuthorTextGetValue);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<String> modelVisitText = null;
                if (viewModel != null) {
                    modelVisitText = viewModel.getVisitText();
                }
                updateLiveDataRegistration(3, modelVisitText);

                if (modelVisitText != null) {
                    modelVisitTextGetValue = modelVisitText.getValue();
                }
                modelVisitTextGetValueNotNull = modelVisitTextGetValue != null;

                if ((dirtyFlags & 0xc8L) != 0) {
                    // 0x200: visit text present, 0x100: visit text missing
                    if (modelVisitTextGetValueNotNull) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<String> modelDateText = null;
                if (viewModel != null) {
                    modelDateText = viewModel.getDateText();
                }
                updateLiveDataRegistration(4, modelDateText);

                if (modelDateText != null) {
                    modelDateTextGetValue = modelDateText.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                LiveData<Integer> modelRating = null;
                if (viewModel != null) {
                    modelRating = viewModel.getRating();
                }
                updateLiveDataRegistration(5, modelRating);

                // safeUnbox turns a missing model, LiveData or value into 0, so the rating bar is
                // reset rather than left at its previous rating.
                modelRatingGetValueUnbox = ViewDataBinding.safeUnbox(modelRating != null ? modelRating.getValue() : null);
            }
        }

        // 0x200 lives only in the local copy of the flags, so visit_with is formatted only in a
        // pass where the visit text was re-read and found non-null.
        if ((dirtyFlags & 0x200L) != 0) {
            visitWithText = this.visitText.getResources().getString(R.string.visit_with, modelVisitTextGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // A null visit text gives an empty label instead of formatting visit_with with a null
            // argument.
            visitLabel = modelVisitTextGetValueNotNull ? visitWithText : "";
        }

        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.authorText, authorLabel);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.ratingBar.setRating(modelRatingGetValueUnbox);
        }
        if ((dirtyFlags & 0xc3L) != 0) {
            // This one call takes both primary and secondary text, which is why its mask 0xc3
            // combines their bits 0x1 and 0x2.
            ImageBindingAdaptersKt.bindImage(this.profileImage, modelPrimaryTextGetValue, modelSecondaryTextGetValue, "profileInitials", null, null);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, modelDateTextGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.visitText, visitLabel);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x80 alone falls inside every group mask,
                // so the next pass redoes all groups anyway.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, and each slot maps to the
        // bit at the same position, from slot 0 to 0x1 up to slot 5 to 0x20. Unknown slots return
        // false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeModelPrimaryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelSecondaryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelAuthorText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelVisitText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelDateText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelRating((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelPrimaryText(androidx.lifecycle.LiveData<java.lang.String> ModelPrimaryText, int fieldId) {
        // Only fieldId 0 marks the value dirty and returns true; any other field id leaves the
        // flags unchanged and returns false. The other five handlers follow the same rule with
        // their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSecondaryText(androidx.lifecycle.LiveData<java.lang.String> ModelSecondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAuthorText(androidx.lifecycle.LiveData<java.lang.String> ModelAuthorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVisitText(androidx.lifecycle.LiveData<java.lang.String> ModelVisitText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDateText(androidx.lifecycle.LiveData<java.lang.String> ModelDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRating(androidx.lifecycle.LiveData<java.lang.Integer> ModelRating, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id of the view model, and any other id is reported as not set. An
        // object of another type passed under id 7 fails the cast.
        if (7 == variableId) {
            setViewModel((com.weldaza.fma.feature.reviews.presentation.ReviewItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.reviews.presentation.ReviewItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
                // 0x40 is part of every group mask, so a new model makes the next pass re-read and
                // re-register all six LiveData.
                dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    private RatingRowBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindingComponents) {
        // The array elements must follow the superclass parameter order. Slots 6 and 7 are the
        // views from viewsWithIds, slot 0 is the root kept below, and the count 6 matches the
        // registration slots 0 to 5 used in executeBindings.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindingComponents[3]
            , (android.widget.RatingBar) bindingComponents[2]
            , (android.widget.TextView) bindingComponents[6]
            , (android.widget.ImageView) bindingComponents[1]
            , (android.widget.TextView) bindingComponents[7]
            , (android.widget.TextView) bindingComponents[4]
            , (android.widget.TextView) bindingComponents[5]
            );
        this.rootLayout = (RelativeLayout) bindingComponents[0];
        // Tags are cleared once mapping is done. setRootTag then tags the root with this binding,
        // and invalidateAll schedules the first full pass.
        this.rootLayout.setTag(null);
        this.authorText.setTag(null);
        this.ratingBar.setTag(null);
        this.visitText.setTag(null);
        this.profileImage.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
