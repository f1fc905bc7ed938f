/*
 * Data binding for a staff profile row. It pushes a StaffInfoState view model into a photo, a name
 * text and a label view, and forwards taps on the root layout to the view model's onItemClicked.
 * Changes are tracked in a dirtyFlags bitmask: setViewModel, invalidateAll and LiveData change
 * callbacks set bits under the instance lock, and executeBindings takes and clears them, re-reads
 * only the affected LiveData values and updates the matching views. Each of the four LiveData
 * fields is registered under a local slot from 0 to 3, which onFieldChange maps back to its bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.StaffInfoState;
import com.weldaza.fma.imaging.ImageBindingAdaptersKt;
import com.weldaza.spineandextremetiescenter.R;
import a3.BindingAdapters;
import a3.IntBindingAdapter;
import callback.BindingClickListener;

public class StaffProfileBinding extends ClassPriceBinding implements BindingClickListener.ClickHandler {

    /**
     * Both are passed to mapBindings as null, meaning no included layouts and no extra id-to-index
     * entries.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIncludes = null;
    /**
     * Built once in the constructor with source id 1, and attached to the root layout whenever bit
     * 32 is processed.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Per bit: 1 image URL, 2 count, 4 enabled, 8 name text; every read and write happens under
     * the instance lock.
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public StaffProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of four views, the root layout and three children, which the
        // private constructor reads by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIncludes));
    }

    // Called by the root layout's click listener.
    @Override
    public final void onClick(int sourceId, View view) {
        // The view model is read once into a local, so a concurrent setViewModel cannot swap it
        // between the null check and the call; a tap with no view model does nothing.
        StaffInfoState viewModel = this.viewModel;
        boolean z = viewModel != null;
        if (z) {
            viewModel.onItemClicked();
        }
    }

    private boolean onChangeViewModelName(LiveData<String> value, int fieldId) {
        // Only a change to the LiveData value itself, field id 0, marks the binding dirty;
        // returning true reports that a rebind is needed.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 0 lands here, and bit 1 is what executeBindings tests with mask 49 to reload
            // the image URL.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelEnabled(MediatorLiveData<Boolean> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 2 lands here; bit 4 drives the enabled value pushed to labelView.
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelSubtitle(LiveData<String> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 3 lands here; bit 8 drives the name text.
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelCount(LiveData<Integer> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 1 lands here; bit 2 drives the count.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable StaffInfoState variable) {
        // The field is written before the flag and the rebind request, so the pass that follows
        // reads the new model; 7 is the same variable id that setVariable accepts.
        this.viewModel = variable;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    // Flags 1, 2, 4 and 8 mark the view model's LiveData fields, 16 the view model, 32 a full rebind.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving mid-update sets fresh
            // bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StaffInfoState viewModel = this.viewModel;
        String nameText = null;
        Integer count;
        Boolean enabled;
        String imageUrl;
        // 63 covers all six bits; with none set every local stays null and every later check fails
        // too.
        if ((dirtyFlags & 63) != 0) {
            // 49 is 1 + 16 + 32, so the URL reloads on its own change, a new view model or a full
            // rebind; after setViewModel (bit 16) all four branches run, since each mask includes
            // 16.
            if ((dirtyFlags & 49) != 0) {
                LiveData<String> imageUrlData = viewModel != null ? viewModel.getImageUrl() : null;
                // Re-registering slot 0 moves observation to the current LiveData, or clears it
                // when the view model is null.
                updateLiveDataRegistration(0, imageUrlData);
                imageUrl = imageUrlData != null ? imageUrlData.getValue() : null;
            } else {
                imageUrl = null;
            }
            // 50 is 2 + 16 + 32, the masks for the count.
            if ((dirtyFlags & 50) != 0) {
                LiveData<Integer> countData = viewModel != null ? viewModel.getCount() : null;
                updateLiveDataRegistration(1, countData);
                count = countData != null ? countData.getValue() : null;
            } else {
                count = null;
            }
            // 52 is 4 + 16 + 32, the masks for the enabled value.
            if ((dirtyFlags & 52) != 0) {
                LiveData<Boolean> enabledData = viewModel != null ? viewModel.getEnabled() : null;
                updateLiveDataRegistration(2, enabledData);
                enabled = enabledData != null ? enabledData.getValue() : null;
            } else {
                enabled = null;
            }
            // 56 is 8 + 16 + 32; nameText keeps its null initial value when the LiveData is
            // absent.
            if ((dirtyFlags & 56) != 0) {
                LiveData<String> nameData = viewModel != null ? viewModel.getName() : null;
                updateLiveDataRegistration(3, nameData);
                if (nameData != null) {
                    nameText = nameData.getValue();
                }
            }
        } else {
            nameText = null;
            count = null;
            enabled = null;
            imageUrl = null;
        }
        // The listener never changes after construction, so it is set only on a full rebind.
        if ((dirtyFlags & 32) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((49 & dirtyFlags) != 0) {
            ImageView imageView = this.photo;
            // A null URL still reaches bindImage, which is also given the default staff drawable
            // and a circle crop.
            ImageBindingAdaptersKt.bindImage(imageView, imageUrl, null, "circleCrop", AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_staff_picture_default), 40);
        }
        if ((dirtyFlags & 56) != 0) {
            TextViewBindingAdapter.setText(this.name, nameText);
        }
        if ((dirtyFlags & 50) != 0) {
            IntBindingAdapter.bindInteger(this.name, count);
        }
        if ((dirtyFlags & 52) != 0) {
            BindingAdapters.bindBoolean(this.labelView, enabled);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 32 alone, yet every mask in executeBindings includes 32, so the next pass
            // reloads all values and reattaches the click listener.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the 32 left by invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registration order in executeBindings: 0 image URL, 1 count, 2 enabled,
        // 3 name; any other slot is ignored.
        if (localFieldId == 0) {
            return onChangeViewModelName((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeViewModelCount((LiveData) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeViewModelEnabled((MediatorLiveData) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeViewModelSubtitle((LiveData) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 7, the view model, is accepted; false tells the caller this binding has
        // no such variable.
        if (7 != variableId) {
            return false;
        }
        setViewModel((StaffInfoState) variable);
        return true;
    }

    private StaffProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] to bindings[3] go to the superclass as the photo, name and label views; 4 is
        // the number of LiveData slots used in executeBindings.
        super(bindingComponent, root, 4, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        // -1 sets every bit until invalidateAll below replaces it with 32.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Tags used while mapping the views are cleared once each view has been found.
        this.rootLayout.setTag(null);
        this.photo.setTag(null);
        this.name.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // The listener is created before invalidateAll, so the first pass, driven by bit 32,
        // attaches a non-null listener.
        this.clickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }
}
