/*
 * Binds a last-visit card to a LastVisitViewModel by watching eight LiveData properties of the
 * model, each in its own numbered slot. A change in a slot sets that slot's bit in mDirtyFlags and
 * asks for a rebind. executeBindings takes and clears the flags under the lock, reads the
 * properties whose bits are set (all of them after a new view model or a full invalidation) and
 * pushes their values into the staff, class, rating, spot and action-button views. The
 * constructor's invalidateAll makes the first pass also attach the click listener, which forwards
 * action-button taps to the model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.weldaza.fma.feature.home.presentation.HomeState;
import com.weldaza.fma.feature.home.presentation.SpotSelection;
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel;
import com.weldaza.fma.imaging.ImageBindingAdaptersKt;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.pickaspot.ui.coil.CoilBindingAdapters;

import a3.BindingAdapters;
import callback.BindingClickListener;

public class LastVisitBinding extends LastVisitBindingBase implements BindingClickListener.ClickHandler {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Views found by resource id rather than by binding tag; 8 and 9 are their positions in the
   * bindings array, after the root at 0 and the tagged views at 1 to 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.last_visit_title, 8);
    sViewsWithIds.put(R.id.last_visit_actions_barrier, 9);
  }
  /**
   * Single listener for the action button; it calls onClick with source id 1.
   */
  @Nullable
  private final View.OnClickListener mCallback6;
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Pending-update bits: 0x1 to 0x80 stand for LiveData slots 0 to 7, 0x100 for a replaced view
   * model and 0x200 for a full invalidation. The initial -1 sets every bit until the constructor's
   * invalidateAll replaces it with 0x200.
   */
  private long mDirtyFlags = -1L;

  public LastVisitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings scans root into a 10-entry array: index 0 the root layout, 1 to 7 the tagged
    // views, 8 and 9 the ids listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private LastVisitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 8 is the number of observable slots, matching the localFieldId cases 0 to 7 in
    // onFieldChange.
    super(bindingComponent, root, 8
        , (Button) bindings[7]
        , (Barrier) bindings[9]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (RatingBar) bindings[6]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (ImageView) bindings[1]
        , (TextView) bindings[8]
        );
    // Clears the binding tag each view carried so mapBindings could find it.
    this.actionButton.setTag(null);
    this.staffName.setTag(null);
    this.className.setTag(null);
    this.ratingBar.setTag(null);
    this.spotIcon.setTag(null);
    this.spotName.setTag(null);
    this.staffImage.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    mCallback6 = new BindingClickListener(this, 1);
    // Runs after every field is set, so the first executeBindings finds the listener and views
    // ready and does a full pass.
    invalidateAll();
  }

  /**
   * Assigns rather than ORs 0x200; every mask in executeBindings includes 0x200, so the next pass
   * recomputes every view and reattaches the click listener.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  /**
   * True while any bit from a LiveData slot, a model change or an invalidation still awaits
   * executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Accepts only variable id 7, the id setViewModel passes to notifyPropertyChanged; any other id
   * is ignored and reported as not set. The cast throws ClassCastException if the object is not a
   * LastVisitViewModel.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (7 == variableId) {
      setViewModel((LastVisitViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Sets bit 0x100, which every block in executeBindings tests, so all eight slots are
   * re-registered against the new model's LiveData; a null model unregisters them and feeds null
   * values to the views.
   */
  @Override
  public void setViewModel(@Nullable LastVisitViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  /**
   * Sends a change in slot localFieldId to its handler, which returns true after marking the slot
   * dirty so a rebind follows; an unknown slot returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIsLoading((MediatorLiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeRatingsVisible((MediatorLiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeStartText((LiveData<String>) object, fieldId);
      case 3 :
        return onChangeHomeState((LiveData<HomeState>) object, fieldId);
      case 4 :
        return onChangeStaffVisible((LiveData<Boolean>) object, fieldId);
      case 5 :
        return onChangeClassInfo((LiveData<SpotSelection.Reserved>) object, fieldId);
      case 6 :
        return onChangeStatusVisible((LiveData<Boolean>) object, fieldId);
      case 7 :
        return onChangeSubmitEnabled((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 0 is registered in executeBindings to getActionButtonVisible; only fieldId 0, the
   * LiveData value itself, sets bit 0x1 and counts as a change.
   */
  private boolean onChangeIsLoading(MediatorLiveData<Boolean> ViewModelIsLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1, the ratings-visible LiveData, maps to bit 0x2.
   */
  private boolean onChangeRatingsVisible(MediatorLiveData<Boolean> ViewModelRatingsVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2 is registered to getSpotImageUrl; its bit 0x4 reloads the spot icon image.
   */
  private boolean onChangeStartText(LiveData<String> ViewModelStartText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 3, the HomeState LiveData, sets bit 0x8, which refreshes the button text and the staff,
   * class and rating views.
   */
  private boolean onChangeHomeState(LiveData<HomeState> ViewModelHomeState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 4, staff visibility, sets bit 0x10, which toggles the staff image.
   */
  private boolean onChangeStaffVisible(LiveData<Boolean> ViewModelStaffVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 5, the reserved spot selection, sets bit 0x20 and relabels the spot name.
   */
  private boolean onChangeClassInfo(LiveData<SpotSelection.Reserved> ViewModelClassInfo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 6 is registered to getSpotNameVisible; bit 0x40 toggles the spot name view.
   */
  private boolean onChangeStatusVisible(LiveData<Boolean> ViewModelStatusVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 7 is registered to getSpotIconVisible; bit 0x80 toggles the spot icon view.
   */
  private boolean onChangeSubmitEnabled(LiveData<Boolean> ViewModelSubmitEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  /**
   * Works in two phases: it reads the current values of the dirty LiveData properties, then writes
   * them into the views. Values default to null, or 0 for the rating, so a missing model or
   * property still binds a defined value.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Because the flags are read and zeroed under the lock, a change that arrives during this pass
    // sets fresh bits for a later pass and is not wiped out.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LastVisitViewModel viewModel = this.viewModel;
    Boolean viewModelActionButtonVisibleGetValue = null;
    Boolean viewModelRatingsVisibleGetValue = null;
    String viewModelSpotImageUrlGetValue = null;
    String viewModelHomeStateClassName = null;
    String viewModelHomeStateStaffName = null;
    String viewModelHomeStateStaffProfileUrl = null;
    int viewModelHomeStateStaffRatingUnboxed = 0;
    String actionButtonText = null;
    Boolean viewModelStaffVisibleGetValue = null;
    String viewModelSpotSelectionLabel = null;
    Boolean viewModelSpotNameVisibleGetValue = null;
    Boolean viewModelSpotIconVisibleGetValue = null;

    if ((dirtyFlags & 0x3ffL) != 0) {

      // Each block tests its slot bit plus 0x300, so it runs on its own change and also after a
      // new model or full invalidation. For example, a change only in slot 1 leaves dirtyFlags at
      // 0x2: 0x301 & 0x2 is 0 but 0x302 & 0x2 is not, so only the ratings block runs.
      if ((dirtyFlags & 0x301L) != 0) {
          MediatorLiveData<Boolean> viewModelActionButtonVisible = null;
          if (viewModel != null) {
            viewModelActionButtonVisible = viewModel.getActionButtonVisible();
          }
          // Registering slot 0 against the current model's LiveData (null when there is no model)
          // routes its later changes to onChangeIsLoading and bit 0x1; redoing it on each pass
          // lets a new model's LiveData replace the old one.
          updateLiveDataRegistration(0, viewModelActionButtonVisible);

          if (viewModelActionButtonVisible != null) {
            viewModelActionButtonVisibleGetValue = viewModelActionButtonVisible.getValue();
          }
      }
      if ((dirtyFlags & 0x302L) != 0) {
          MediatorLiveData<Boolean> viewModelRatingsVisible = null;
          if (viewModel != null) {
            viewModelRatingsVisible = viewModel.getRatingsVisible();
          }
          updateLiveDataRegistration(1, viewModelRatingsVisible);

          if (viewModelRatingsVisible != null) {
            viewModelRatingsVisibleGetValue = viewModelRatingsVisible.getValue();
          }
      }
      if ((dirtyFlags & 0x304L) != 0) {
          LiveData<String> viewModelSpotImageUrl = null;
          if (viewModel != null) {
            viewModelSpotImageUrl = viewModel.getSpotImageUrl();
          }
          updateLiveDataRegistration(2, viewModelSpotImageUrl);

          if (viewModelSpotImageUrl != null) {
            viewModelSpotImageUrlGetValue = viewModelSpotImageUrl.getValue();
          }
      }
      long homeStateFlags = dirtyFlags & 0x308L;
      if (homeStateFlags != 0) {
          LiveData<HomeState> viewModelHomeState = null;
          if (viewModel != null) {
            viewModelHomeState = viewModel.getHomeState();
          }
          updateLiveDataRegistration(3, viewModelHomeState);

          HomeState viewModelHomeStateGetValue = null;
          if (viewModelHomeState != null) {
            viewModelHomeStateGetValue = viewModelHomeState.getValue();
          }

          Integer viewModelHomeStateStaffRating = null;
          Long viewModelHomeStateReviewId = null;
          if (viewModelHomeStateGetValue != null) {
            viewModelHomeStateStaffProfileUrl = viewModelHomeStateGetValue.getStaffProfileUrl();
            viewModelHomeStateStaffRating = viewModelHomeStateGetValue.getStaffRating();
            viewModelHomeStateStaffName = viewModelHomeStateGetValue.getStaffName();
            viewModelHomeStateReviewId = viewModelHomeStateGetValue.getReviewId();
            viewModelHomeStateClassName = viewModelHomeStateGetValue.getClassName();
          }
          // safeUnbox turns a missing rating, whether the HomeState or its rating is null, into 0,
          // so the rating bar gets zero instead of failing on unboxing.
          viewModelHomeStateStaffRatingUnboxed = ViewDataBinding.safeUnbox(viewModelHomeStateStaffRating);

          // without a review id the button offers a new review, otherwise editing the existing one
          boolean viewModelReviewIdNull = viewModelHomeStateReviewId == null;
          if (homeStateFlags != 0) {
            dirtyFlags |= viewModelReviewIdNull ? 0x800L : 0x400L;
          }
          // For example, a HomeState whose getReviewId returns 42 selects edit_review_button; a
          // null id, or no HomeState at all, selects rate_review_button.
          actionButtonText = viewModelReviewIdNull
              ? this.actionButton.getResources().getString(R.string.rate_review_button)
              : this.actionButton.getResources().getString(R.string.edit_review_button);
      }
      if ((dirtyFlags & 0x310L) != 0) {
          LiveData<Boolean> viewModelStaffVisible = null;
          if (viewModel != null) {
            viewModelStaffVisible = viewModel.getStaffVisible();
          }
          updateLiveDataRegistration(4, viewModelStaffVisible);

          if (viewModelStaffVisible != null) {
            viewModelStaffVisibleGetValue = viewModelStaffVisible.getValue();
          }
      }
      if ((dirtyFlags & 0x320L) != 0) {
          LiveData<SpotSelection.Reserved> viewModelSpotSelection = null;
          if (viewModel != null) {
            viewModelSpotSelection = viewModel.getSpotSelection();
          }
          updateLiveDataRegistration(5, viewModelSpotSelection);

          SpotSelection viewModelSpotSelectionGetValue = null;
          if (viewModelSpotSelection != null) {
            viewModelSpotSelectionGetValue = viewModelSpotSelection.getValue();
          }

          if (viewModelSpotSelectionGetValue != null) {
            // The label needs a Context, which comes from the root view; a null selection leaves
            // the spot name text null.
            viewModelSpotSelectionLabel = viewModelSpotSelectionGetValue.getLabel(getRoot().getContext());
          }
      }
      if ((dirtyFlags & 0x340L) != 0) {
          LiveData<Boolean> viewModelSpotNameVisible = null;
          if (viewModel != null) {
            viewModelSpotNameVisible = viewModel.getSpotNameVisible();
          }
          updateLiveDataRegistration(6, viewModelSpotNameVisible);

          if (viewModelSpotNameVisible != null) {
            viewModelSpotNameVisibleGetValue = viewModelSpotNameVisible.getValue();
          }
      }
      if ((dirtyFlags & 0x380L) != 0) {
          LiveData<Boolean> viewModelSpotIconVisible = null;
          if (viewModel != null) {
            viewModelSpotIconVisible = viewModel.getSpotIconVisible();
          }
          updateLiveDataRegistration(7, viewModelSpotIconVisible);

          if (viewModelSpotIconVisible != null) {
            viewModelSpotIconVisibleGetValue = viewModelSpotIconVisible.getValue();
          }
      }
    }
    // Only invalidateAll sets bit 0x200, so the listener is attached on the first pass and after
    // later invalidations, not on ordinary data changes.
    if ((dirtyFlags & 0x200L) != 0) {
      this.actionButton.setOnClickListener(mCallback6);
    }
    // All views fed by HomeState share this block, so a new HomeState rewrites the button text,
    // names, rating and staff image together; with no HomeState they get null text, rating 0 and a
    // null image URL alongside the default staff drawable.
    if ((dirtyFlags & 0x308L) != 0) {
      TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
      TextViewBindingAdapter.setText(this.staffName, viewModelHomeStateStaffName);
      TextViewBindingAdapter.setText(this.className, viewModelHomeStateClassName);
      RatingBarBindingAdapter.setRating(this.ratingBar, viewModelHomeStateStaffRatingUnboxed);
      ImageBindingAdaptersKt.bindImage(this.staffImage, viewModelHomeStateStaffProfileUrl, null, "circleCrop", AppCompatResources.getDrawable(this.staffImage.getContext(), R.drawable.ic_staff_picture_default), 48);
    }
    if ((dirtyFlags & 0x301L) != 0) {
      BindingAdapters.bindVisibility(this.actionButton, viewModelActionButtonVisibleGetValue);
    }
    if ((dirtyFlags & 0x302L) != 0) {
      BindingAdapters.bindVisibility(this.ratingBar, viewModelRatingsVisibleGetValue);
    }
    if ((dirtyFlags & 0x380L) != 0) {
      BindingAdapters.bindVisibility(this.spotIcon, viewModelSpotIconVisibleGetValue);
    }
    // The spot icon has two separate inputs: visibility follows bit 0x80 and the image follows bit
    // 0x4, so a URL change leaves visibility alone.
    if ((dirtyFlags & 0x304L) != 0) {
      CoilBindingAdapters.loadImage(this.spotIcon, viewModelSpotImageUrlGetValue, null);
    }
    if ((dirtyFlags & 0x320L) != 0) {
      TextViewBindingAdapter.setText(this.spotName, viewModelSpotSelectionLabel);
    }
    if ((dirtyFlags & 0x340L) != 0) {
      BindingAdapters.bindVisibility(this.spotName, viewModelSpotNameVisibleGetValue);
    }
    if ((dirtyFlags & 0x310L) != 0) {
      BindingAdapters.bindVisibility(this.staffImage, viewModelStaffVisibleGetValue);
    }
  }

  /**
   * Only one click callback exists (id 1 from the constructor), so sourceId is not examined; a tap
   * with no view model bound does nothing.
   */
  @Override
  public final void onClick(int sourceId, View view) {
    // viewModel != null
    boolean viewModelNotNull = false;
    LastVisitViewModel viewModel = this.viewModel;

    viewModelNotNull = (viewModel) != (null);
    if (viewModelNotNull) {
      viewModel.onActionButtonClick();
    }
  }
}
