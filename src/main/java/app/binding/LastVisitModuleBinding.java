/*
 * Declares the fields and factories for a data-binding layout whose views the generated subclass
 * fills in: a button, date, footer, subtitle and title text, two images and a rating bar. Callers
 * get an instance through inflate(), which inflates R.layout.view_last_visit_module through
 * ViewDataBinding and returns the concrete subclass. They then pass a LastVisitViewModel to
 * setViewModel so the subclass can push its values into these views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class LastVisitModuleBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView footerView;

  @Bindable
  protected LastVisitViewModel mViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding to size the slots it uses for observed fields.
   * The badgeBarrier argument is accepted but is not kept as a field.
   */
  protected LastVisitModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Barrier badgeBarrier, TextView dateView, TextView footerView,
      RatingBar ratingBar, ImageView iconView, TextView subtitleView, ImageView imageView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.dateView = dateView;
    this.footerView = footerView;
    this.ratingBar = ratingBar;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable LastVisitViewModel viewModel);

  @NonNull
  public static LastVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers who need no custom binding component
    // can use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LastVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding subclass bound to its root; with
    // attachToRoot false the view is not added to root, and root only supplies layout parameters.
    return ViewDataBinding.<LastVisitModuleBinding>inflateInternal(inflater, R.layout.view_last_visit_module, root, attachToRoot, component);
  }
}
