/*
 * Binds a review detail dialog to a ReviewDetailViewModel and drives the included summary row as a
 * nested binding. Setting the view model, or a change in one of its three observed LiveData
 * values, sets a bit in dirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits and redoes only the groups of views they touch. Whether the review is the client's
 * own decides the submit button's text and whether the status and the button show.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailViewModel;
import com.weldaza.spineandextremetiescenter.R;

/**
 * The binding of dialog_review_detail: the visit, the review's summary row (an included review_header), its text,
 * and for the client's own review the edit button, for another's the question whether it helped.
 */
public class DialogReviewDetailBinding2 extends DialogReviewDetailBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        // Tells mapBindings that the view at index 9 includes review_header, whose binding is
        // placed at index 10.
        includedLayouts.setIncludes(9, new String[]{"review_header"}, new int[]{10}, new int[]{R.layout.review_header});
        // Views that have ids but no binding expression go to indexes 11 and 12 of the found
        // views.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.review_detail_close, 11);
        viewsWithIds.put(R.id.review_detail_staff_icon, 12);
    }

    // one bit per observed LiveData (status 0x1, voted 0x2, loading 0x4), the view model (0x8)
    private long dirtyFlags = -1L;

    public DialogReviewDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }

    private DialogReviewDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indexes match those set in the static block, so index 10 is the nested
        // review_header binding and 11 and 12 are the id-only views.
        super(bindingComponent, root, 3, (MaterialButton) bindings[7], (ImageView) bindings[11],
                (ImageView) bindings[12], (ProgressBar) bindings[8], (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (LinearLayout) bindings[9],
                (DataBindingBase) bindings[10], (TextView) bindings[6], (RelativeLayout) bindings[0]);
        setContainedBinding(ratingSummary);
        for (View view : new View[]{rootLayout, titleText, dateText, timeText, locationText, statusText, commentText,
                submitButton, progressBar, contentLayout}) {
            view.setTag(null);
        }
        setRootTag(root);
        // Marks the view model dirty, so the first pass writes every view, with nulls when no view
        // model has been set yet.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ReviewDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only the view-model bit is set, but it falls inside both the 0xb and 0xc masks, so
            // the status and loading groups rerun too.
            dirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 7) {
            setViewModel((ReviewDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // With none of its own bits set, pending work can still sit in the nested summary binding.
        return ratingSummary.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        ratingSummary.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // localFieldId 0, 1 or 2 becomes bit 0x1, 0x2 or 0x4, matching the order the LiveData
            // are registered in executeBindings.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        ReviewDetailViewModel model = viewModel;
        if ((dirty & 0x8L) != 0) {
            // Registering the new view model's LiveData moves the observers off the old ones; with
            // a null model all three are unregistered.
            updateLiveDataRegistration(0, model != null ? model.getStatus() : null);
            updateLiveDataRegistration(1, model != null ? model.getVoted() : null);
            updateLiveDataRegistration(2, model != null ? model.getLoading() : null);
            ratingSummary.setViewModel(model != null ? model.getItem() : null);
            TextViewBindingAdapter.setText(titleText, model != null ? model.getTitle() : null);
            TextViewBindingAdapter.setText(dateText, model != null ? model.getDate() : null);
            TextViewBindingAdapter.setText(timeText, model != null ? model.getTime() : null);
            TextViewBindingAdapter.setText(locationText, model != null ? model.getLocation() : null);
            TextViewBindingAdapter.setText(commentText, model != null ? model.getComment() : null);
            submitButton.setText(model != null && model.getOwn() ? R.string.edit_review_button : R.string.rating_helpful_yes);
        }
        boolean own = model != null && model.getOwn();
        // 0xb covers the status, voted and view-model bits: for example, dirty 0x2 (voted changed)
        // runs this group, while 0x2 & 0xc is 0, so the loading group is skipped.
        if ((dirty & 0xbL) != 0) {
            Integer status = model != null ? model.getStatus().getValue() : null;
            statusText.setVisibility(own || status == null ? View.GONE : View.VISIBLE);
            if (status != null) {
                // The Integer unboxes to an int, so setText treats it as a string resource id.
                statusText.setText(status);
            }
            // Visible for the client's own review, or while no vote has been cast; safeUnbox turns
            // a null vote into false.
            submitButton.setVisibility(own || !safeUnbox(model != null ? model.getVoted().getValue() : null)
                    ? View.VISIBLE : View.GONE);
        }
        if ((dirty & 0xcL) != 0) {
            boolean loading = safeUnbox(model != null ? model.getLoading().getValue() : null);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            submitButton.setEnabled(!loading);
        }
        executeBindingsOn(ratingSummary);
    }
}
