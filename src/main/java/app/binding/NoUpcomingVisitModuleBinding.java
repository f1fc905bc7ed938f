/*
 * Declares the data-binding contract for the no-upcoming-visit module: a concrete subclass holds
 * the HomeViewModel and wires up the action button. Both inflate overloads end in
 * ViewDataBinding.inflateInternal on the same layout; the shorter overload supplies
 * DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class NoUpcomingVisitModuleBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  /**
   * The subclass reads this when the action button is clicked; it stays null until setViewModel
   * runs.
   */
  @Bindable
  protected HomeViewModel viewModel;

  protected NoUpcomingVisitModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyHeading, LinearLayout emptySection, TextView emptySubheading,
      Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  /**
   * Implementations store the model and request a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @NonNull
  public static NoUpcomingVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NoUpcomingVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<NoUpcomingVisitModuleBinding>inflateInternal(inflater, R.layout.view_no_upcoming_visit_module, parent, attachToParent, component);
  }
}
