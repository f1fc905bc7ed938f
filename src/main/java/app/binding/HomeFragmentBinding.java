/*
 * Abstract data-binding base for the home fragment layout. It holds public references to the
 * layout's views, including a nested ModulesBindingBase for the toolbar, plus a bindable
 * HomeViewModel2 slot. Creation goes through inflate, which delegates to
 * ViewDataBinding.inflateInternal with the home layout, and concrete subclasses implement
 * setViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel2;
import com.weldaza.spineandextremetiescenter.R;

public abstract class HomeFragmentBinding extends ViewDataBinding {
  /**
   * The superclass receives the component, the root and the local field count; the view references
   * assigned below become public final fields.
   */
  protected HomeFragmentBinding(
      @NonNull Object _bindingComponent,
      @NonNull View _root,
      int _localFieldCount,
      @NonNull LinearLayout rootLayout,
      @NonNull Button actionButton,
      @NonNull View headerDivider,
      @NonNull Guideline startGuideline,
      @NonNull Button extraButton,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ImageButton menuButton,
      @NonNull TextView titleText,
      @NonNull Group contentGroup,
      @NonNull RecyclerView itemList,
      @NonNull ModulesBindingBase toolbarContent,
      @NonNull Button secondaryButton,
      @NonNull View divider,
      @NonNull Guideline endGuideline,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView headerText,
      @NonNull TextView messageText,
      @NonNull TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.menuButton = menuButton;
    this.titleText = titleText;
    this.contentGroup = contentGroup;
    this.itemList = itemList;
    this.toolbarContent = toolbarContent;
    this.secondaryButton = secondaryButton;
    this.divider = divider;
    this.refreshLayout = refreshLayout;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemList;

  @NonNull
  public final ModulesBindingBase toolbarContent;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final View divider;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * Protected, bindable view model slot, null until it is assigned and reachable only from
   * subclasses.
   */
  @Bindable
  protected HomeViewModel2 mViewModel;

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null when none was set.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the home layout with no parent and without attaching, so the caller must add the
   * returned binding's root to a view hierarchy itself.
   */
  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  /**
   * Implemented by subclasses, and null is accepted.
   */
  public abstract void setViewModel(@Nullable HomeViewModel2 viewModel);
}
