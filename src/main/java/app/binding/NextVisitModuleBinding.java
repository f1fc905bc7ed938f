/*
 * Holds the views of the next-visit module layout for data binding against a NextVisitViewModel,
 * with a concrete subclass doing the actual binding. Callers create it through inflate, optionally
 * attaching it to a parent, and then supply the view model through setViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class NextVisitModuleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ImageView pictureView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView notesText;

  /**
   * Bindable view model read by the binding expressions; it changes only through the abstract
   * setViewModel.
   */
  @Bindable
  protected NextVisitViewModel viewModel;

  /**
   * buttonBarrier is passed in but not stored, so no field exposes it; the thirteen remaining
   * views map one-to-one onto the public fields in the same order.
   */
  protected NextVisitModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier buttonBarrier, ImageView icon, TextView titleText, TextView subtitleText,
      MaterialButton actionButton, CircularProgressIndicator loadingIndicator,
      Button secondaryButton, CircularProgressIndicator progressIndicator, ImageView pictureView,
      TextView dateText, ImageView badgeIcon, TextView timeText, TextView locationText,
      TextView notesText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.loadingIndicator = loadingIndicator;
    this.secondaryButton = secondaryButton;
    this.progressIndicator = progressIndicator;
    this.pictureView = pictureView;
    this.dateText = dateText;
    this.badgeIcon = badgeIcon;
    this.timeText = timeText;
    this.locationText = locationText;
    this.notesText = notesText;
  }

  /**
   * Abstract, so the concrete binding decides how the view model is stored and when a rebind is
   * scheduled.
   */
  public abstract void setViewModel(@Nullable NextVisitViewModel viewModel);

  @NonNull
  public static NextVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, so binding adapters that need a component
    // get whatever was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NextVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike a parentless inflate, this forwards root and attachToRoot, so root's layout
    // parameters apply and, when attachToRoot is true, the view is added to root.
    return ViewDataBinding.<NextVisitModuleBinding>inflateInternal(inflater, R.layout.view_next_visit_module, root, attachToRoot, component);
  }
}
