/*
 * Declares the data-binding contract for the staff detail fragment layout and its
 * StaffDetailViewModel variable, which is applied through setViewModel. The views are a photo, a
 * name and a bio, an included toolbar, an included loading overlay and an empty-screen section.
 * The inflate overloads inflate the layout with no parent and no attaching. They use the default
 * binding component unless one is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.staff.StaffDetailViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class StaffDetailBinding extends ViewDataBinding {
  @NonNull
  public final ClassInfoBinding emptyScreen;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppToolbarDataBinding toolbar;

  @NonNull
  public final LoadingIconDataBindingBase loadingOverlay;

  @NonNull
  public final TextView staffBio;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final ImageView staffPhoto;

  @Bindable
  protected StaffDetailViewModel mViewModel;

  /**
   * Parameter names differ from the fields they fill: profileHeader becomes toolbar,
   * contactSection becomes emptyScreen, scheduleLoadingIcon becomes loadingOverlay, and
   * contentLayout becomes rootLayout.
   */
  protected StaffDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolbarDataBinding profileHeader, LinearLayout barrier, TextView staffName,
      FrameLayout scheduleSection, ClassInfoBinding contactSection, ImageView staffPhoto,
      LoadingIconDataBindingBase scheduleLoadingIcon, RelativeLayout scheduleProgressBar,
      TextView staffBio, ConstraintLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = profileHeader;
    this.staffName = staffName;
    this.emptyScreen = contactSection;
    this.staffPhoto = staffPhoto;
    this.loadingOverlay = scheduleLoadingIcon;
    this.staffBio = staffBio;
    this.rootLayout = contentLayout;
  }

  public abstract void setViewModel(@Nullable StaffDetailViewModel viewModel);

  @NonNull
  public static StaffDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StaffDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must attach,
    // and no parent layout params are applied at inflation.
    return ViewDataBinding.<StaffDetailBinding>inflateInternal(inflater, R.layout.fragment_staff_detail, null, false, component);
  }
}
