/*
 * Binds a check-in screen to a CheckInState view model. Two LiveData values from the model,
 * loading and checked-in, drive the status text and icon, the button state and the progress
 * indicator. A LiveData change, a new view model or invalidateAll each set a bit in mDirtyFlags
 * and request a rebind. executeBindings then takes those bits under the instance lock and updates
 * only the views they affect. Clicks come back through onClick and go to the model's
 * onCheckInClick.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.CheckInState;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import a3.BindingAdapters;
import callback.BindingClickListener;

public class CheckInBinding extends EmptyScreenLayoutBinding implements BindingClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Bits: 0x1 means the loading LiveData changed, 0x2 the checked-in LiveData changed, 0x4 a new
   * view model and 0x8 a full rebind. Bits 0x10 to 0x200 are only ever set on the local copy
   * inside executeBindings.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mRootLayout;

  @Nullable
  private final View.OnClickListener mCallback;

  public CheckInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  /**
   * Handles slot 1, which executeBindings registers to the checked-in LiveData. Field id 0 is a
   * value change, so it marks 0x2 and returns true to request a rebind.
   */
  private boolean onChangeViewModelCheckOutStatus(LiveData<Boolean> aLiveBoolean, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Handles slot 0, the loading LiveData; a value change marks 0x1.
   */
  private boolean onChangeViewModelCheckInStatus(LiveData<Boolean> aLiveBoolean, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * sourceId is not read, and with no view model set a click does nothing.
   */
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    CheckInState viewModel = this.viewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.onCheckInClick();
    }
  }

  @Override
  public void setViewModel(@Nullable CheckInState ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  /**
   * Takes and clears the bits under the lock, so a change that arrives mid-bind sets fresh bits
   * for the next pass.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CheckInState viewModel = this.viewModel;
    boolean buttonState = false;
    // dirty flag
    long flag = dirtyFlags & 0xfL;
    Boolean loadingValue;
    Drawable statusDrawable;
    String statusText;
    boolean checkedIn;
    LiveData<Boolean> loadingData;
    if (flag != 0) {
        // 0xd covers loading changed, new model or full rebind; only then is the loading LiveData
        // reread and registered as slot 0.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
              loadingData = viewModel.getLoading();
            }
            else {
              loadingData = null;
            }
            updateLiveDataRegistration(0, loadingData);
            if (loadingData != null) {
              loadingValue = loadingData.getValue();
            }
            else {
              loadingValue = null;
            }
        }
        else {
            loadingData = null;
            loadingValue = null;
        }
        // The checked-in LiveData is reread and registered as slot 1 whenever any of bits 0x1 to
        // 0x8 is set, because the button state depends on it even when only loading changed.
        LiveData<Boolean> checkedInData;
        if (viewModel != null) {
          checkedInData = viewModel.getCheckedIn();
        }
        else {
          checkedInData = null;
        }
        updateLiveDataRegistration(1, checkedInData);
        checkedIn = ViewDataBinding.safeUnbox(checkedInData != null ? checkedInData.getValue() : null);
        if (flag != 0) {
            if (checkedIn) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
        }
        // 0xe covers checked-in changed, new model or full rebind, and only then are the icon and
        // text rebuilt. For example, checked in true picks the checked-in drawable and string.
        if ((dirtyFlags & 0xeL) != 0) {
            if (checkedIn) {
                dirtyFlags |= 0x80L | 0x200L;
            }
            else {
                dirtyFlags |= 0x40L | 0x100L;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            statusDrawable = AppCompatResources.getDrawable(checkInStatusIcon.getContext(),
                checkedIn ? R.drawable.ic_checked_in : R.drawable.ic_not_checked_in);
            statusText = checkInStatusText.getResources()
                .getString(checkedIn ? R.string.class_checked_in : R.string.class_not_checked_in);
        }
        else {
            statusDrawable = null;
            statusText = null;
        }
    }
    else {
        loadingData = null;
        checkedIn = false;
        loadingValue = null;
        statusDrawable = null;
        statusText = null;
    }
    boolean loading;
    // 0x10 means not checked in, which is the only case where loading affects the button. Loading
    // is therefore reread here even when only checked-in changed and the first branch skipped it.
    if ((dirtyFlags & 0x10L) != 0) {
        if (viewModel != null) {
          loadingData = viewModel.getLoading();
        }
        updateLiveDataRegistration(0, loadingData);
        if (loadingData != null) {
          loadingValue = loadingData.getValue();
        }
        loading = ViewDataBinding.safeUnbox(loadingValue);
    }
    else {
        loading = false;
    }
    long bindFlags = 0xfL & dirtyFlags;
    if (bindFlags != 0) {
        // Example: checked in true gives true whatever loading is; false with loading true gives
        // true; both false gives false.
        buttonState = checkedIn ? true : loading;
    }
    if ((dirtyFlags & 0x8L) != 0) {
        this.checkInButton.setOnClickListener(mCallback);
    }
    if (bindFlags != 0) {
        BindingAdapters.bindButtonState(this.checkInButton, buttonState);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        TextViewBindingAdapter.setText(this.checkInStatusText, statusText);
        ImageViewBindingAdapter.setImageDrawable(this.checkInStatusIcon, statusDrawable);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        BindingAdapters.bindProgressVisibility(this.progressIndicator, loadingValue);
    }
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

  /**
   * Replaces all pending bits with 0x8, which lies in 0xd, 0xe and 0xf, so every view update runs
   * on the next pass.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
          return onChangeViewModelCheckInStatus((LiveData<Boolean>) object, fieldId);
      case 1 :
          return onChangeViewModelCheckOutStatus((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      if (7 == variableId) {
          setViewModel((CheckInState) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  /**
   * The two local fields passed to the superclass match LiveData slots 0 and 1 used in
   * executeBindings.
   */
  private CheckInBinding(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (Button) bindings[3], (TextView) bindings[2],
        (ImageView) bindings[1], (CircularProgressIndicator) bindings[4]);
    this.checkInButton.setTag(null);
    this.checkInStatusText.setTag(null);
    this.checkInStatusIcon.setTag(null);
    this.progressIndicator.setTag(null);
    this.mRootLayout = (ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);

    // After the root is tied to this binding, the constructor creates the click callback and calls
    // invalidateAll. The first pass is therefore a full bind that also attaches the listener.
    setRootTag(root);
    // listeners
    mCallback = new BindingClickListener(this, 1);
    // initiate view model dirty flag
    invalidateAll();
  }

}
