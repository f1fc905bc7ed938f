/*
 * Binds the empty-screen message and retry button to one of two sources: an EmptyViewModel kept in
 * notice, or the inherited MessageBarViewModel. When both are set, notice wins, both for what is
 * shown and for what a retry click calls. Either setter marks the binding dirty and requests a
 * rebind. executeBindings then re-registers the current two LiveData, so that their later changes
 * reach onFieldChange and mark it dirty again.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import emptyviewmodel.EmptyViewModel;
import messagebar.MessageBarViewModel;

import a3.BindingAdapters;

/**
 * The binding of empty_screen_layout: the message of what failed to load, and a retry when it may help.
 */
public class EmptyScreenLayoutBinding2 extends ClassInfoBinding {
    /**
     * One flag covers the whole binding, so any change redoes all of executeBindings. It starts
     * true so that the first pass binds.
     */
    private boolean dirty = true;
    private EmptyViewModel notice;

    public EmptyScreenLayoutBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots: the root at 0, the message text at 1 and the retry button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private EmptyScreenLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots executeBindings registers: 0 for the message and 1 for
        // the retry visibility.
        super(bindingComponent, root, 2, (TextView) bindings[1], (Button) bindings[2]);
        // The fields are read at click time, so a click follows whichever source is current. With
        // neither source set, a click does nothing.
        retryButton.setOnClickListener(view -> {
            if (notice != null) {
                notice.requestRetry();
            } else if (viewModel != null) {
                viewModel.retry();
            }
        });
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable MessageBarViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable EmptyViewModel notice) {
        this.notice = notice;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 7 is accepted, and it always sets the MessageBarViewModel. The EmptyViewModel
        // can be set only through its own setter, and any other id returns false.
        if (variableId == 7) {
            setViewModel((MessageBarViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    /**
     * A change in either registered LiveData marks the whole binding dirty; returning true asks
     * for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the sources are read, so a change that arrives during this
        // pass sets it again and is not lost.
        synchronized (this) {
            dirty = false;
        }
        // For example, with notice set, the message comes from its header even when viewModel is
        // also set. With neither set, both LiveData are null.
        LiveData<Integer> message = notice != null ? notice.getHeader() : viewModel != null ? viewModel.getMessageRes() : null;
        LiveData<Boolean> retryVisible = notice != null ? notice.getRefreshButtonVisible()
                : viewModel != null ? viewModel.isRetryVisible() : null;
        // Registering a new LiveData, or null, in a slot drops the observation held there.
        // Switching source therefore stops following the old LiveData.
        updateLiveDataRegistration(0, message);
        updateLiveDataRegistration(1, retryVisible);
        Integer messageRes = message != null ? message.getValue() : null;
        // A missing value or resource id 0 shows empty text rather than calling getString, which
        // cannot resolve id 0.
        messageText.setText(messageRes == null || messageRes == 0 ? "" : getRoot().getContext().getString(messageRes));
        BindingAdapters.setVisible(retryButton, retryVisible != null ? retryVisible.getValue() : null);
    }
}
