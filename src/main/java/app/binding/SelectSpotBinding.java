/*
 * Shows a selectable spot as an icon and a label taken from the view model's current selection,
 * and passes taps on the row to the view model. setViewModel and LiveData changes set bits in
 * dirtyFlags and request a rebind. executeBindings then snapshots and clears the bits, observes
 * the selection again and pushes the icon URL and label to the views.
 */
package app.binding;

import android.util.SparseIntArray;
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
import androidx.lifecycle.MutableLiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.SpotInfoState;
import com.weldaza.fma.feature.home.presentation.SpotSelection;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.pickaspot.ui.coil.CoilBindingAdapters;
import callback.BindingClickListener;

public class SelectSpotBinding extends ClassInstructorBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Reads the field once into a local so a concurrent setViewModel cannot null it between the
     * check and the call; with no view model set, a tap does nothing.
     */
    @Override
    public final void onClick(int sourceId, View view) {

        final SpotInfoState viewModel = this.viewModel;
        final boolean viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onLinkClick();

        }
    }

    // 0x1: view model data changed, 0x2: view model set, 0x4: all invalidated,
    // 0x8 / 0x10: label present / label missing
    private long dirtyFlags = -1L;

    public SelectSpotBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SelectSpotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, for the selection LiveData; bindings[0] is the root,
        // [1] the icon and [2] the label.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spotIcon.setTag(null);
        this.spotLabel.setTag(null);
        setRootTag(root);
        this.clickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 marks everything invalid, and it is the only bit that makes executeBindings attach
            // the click listener.
            dirtyFlags = 4L;
        }

            requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        // variable id 7 is the view model
        if (7 == variableId) {
            setViewModel((SpotInfoState) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SpotInfoState ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 alone is enough to redo the icon and label, since executeBindings tests the
            // 0x7 mask, but it does not attach the click listener again.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SpotInfoState viewModel = this.viewModel;
        boolean dataLabelNull = false;
        String textViewText = null;
        String dataIconUrl;
        String dataGetLabel;
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData<SpotSelection> viewModelB = null;
                if (viewModel != null) {
                    viewModelB = viewModel.getSpotSelection();
                }
            // Registers the current LiveData at local field 0 so later value changes come back
            // through onFieldChange; with no view model, null is passed.
            updateLiveDataRegistration(0, viewModelB);

                SpotSelection viewModelBGetValue = null;
                if (viewModelB != null) {
                    viewModelBGetValue = viewModelB.getValue();
                }

                if (viewModelBGetValue != null) {
                    dataIconUrl = viewModelBGetValue.getIconUrl();
                    dataGetLabel = viewModelBGetValue.getLabel(getRoot().getContext());
                } else {
                    dataGetLabel = null;
                    dataIconUrl = null;
                }

                dataLabelNull = (dataGetLabel) == (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(dataLabelNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        } else {
            dataGetLabel = null;
            dataIconUrl = null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // Example: a selection whose getLabel returns null, or no selection at all, shows
                // the label_select_your_spot string, while a label of "A3" is shown as is.
                textViewText = (dataLabelNull) ? getRoot().getContext().getString(R.string.label_select_your_spot) : dataGetLabel;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The select-a-spot drawable is passed together with the URL, which is null when there
            // is no current selection.
            CoilBindingAdapters.loadImage(this.spotIcon, dataIconUrl, getRoot().getContext().getDrawable(R.drawable.ic_select_a_spot));
            TextViewBindingAdapter.setText(this.spotLabel, textViewText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelDataChanged((MutableLiveData<SpotSelection>) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelDataChanged(
        MutableLiveData<SpotSelection> ViewModelData, int fieldId) {
        // Only fieldId 0 counts as a change. It sets bit 0x1, which falls in the 0x7 mask and so
        // refreshes the icon and label on the next pass.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
