/*
 * Binds the title and message LiveData of a CustomHomeMessageViewModel to two text views, redoing
 * only the side that changed. setViewModel, onFieldChange and invalidateAll set bits in dirtyFlags
 * and request a rebind. executeBindings takes and clears those bits in one locked step, then
 * refreshes each view whose mask the bits hit.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel;

/**
 * The binding of view_custom_message_module: the studio's message title and text from its view model.
 */
public class ViewCustomMessageModuleBinding extends CustomMessageModuleBinding {
    // dirty bits: 0x1 title, 0x2 message, 0x4 view model, 0x8 full rebind
    private long dirtyFlags = -1L;

    public ViewCustomMessageModuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ViewCustomMessageModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Clears the tags that mapBindings used to find these views.
        titleView.setTag(null);
        messageView.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit set, so the first pass binds both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing loses nothing, because 0x8 is in both masks in
            // executeBindings.
            dirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 7) {
            setViewModel((CustomHomeMessageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CustomHomeMessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // A new model makes both texts stale, since 0x4 is in both masks.
            dirtyFlags |= 0x4L;
        }
        // Observers of this binding hear that variable 7 changed.
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Slot 0 is the title and any other slot is the message. For example, a message change
            // sets 0x2, and only the message is redone.
            dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // The bits are read and zeroed under the lock, so bits set during the pass are kept for
        // the next one.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        LiveData<String> title = viewModel != null ? viewModel.getTitle() : null;
        LiveData<String> message = viewModel != null ? viewModel.getMessage() : null;
        // 0xd is title 0x1, model 0x4 and full 0x8 together; dirty 0x2 skips this block.
        if ((dirty & 0xdL) != 0) {
            updateLiveDataRegistration(0, title);
            TextViewBindingAdapter.setText(titleView, title != null ? title.getValue() : null);
        }
        // 0xe is message 0x2, model 0x4 and full 0x8 together; dirty 0x1 skips this block.
        if ((dirty & 0xeL) != 0) {
            updateLiveDataRegistration(1, message);
            TextViewBindingAdapter.setText(messageView, message != null ? message.getValue() : null);
        }
    }
}
