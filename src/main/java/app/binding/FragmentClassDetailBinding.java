/*
 * Declares the views and inflate entry points for the class-detail fragment's data-binding layout,
 * while a concrete subclass supplies setViewModel and the binding logic. Included layouts appear
 * as nested binding objects (toolbar, header, the sections) beside plain views. inflate always
 * creates an unattached tree through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentClassDetailBinding extends ViewDataBinding {
  /**
   * Bindable view model read when expressions are evaluated; this class declares setViewModel but
   * leaves it abstract, so how the value is stored and when a rebind happens depends on the
   * subclass.
   */
  @Bindable
  protected ClassDetailViewModel mViewModel;

  @NonNull
  public final AppToolbarDataBinding toolbar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EmptyScreenLayoutBinding emptyScreen;

  @NonNull
  public final ClassDetailHeaderBinding header;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final BookClassBindingBase descriptionSection;

  @NonNull
  public final ClassScheduleBinding scheduleSection;

  @NonNull
  public final ClassInstructorBinding instructorSection;

  @NonNull
  public final ClassPriceBinding priceSection;

  @NonNull
  public final ClassInfoBinding classInfo;

  @NonNull
  public final LoadingIconDataBindingBase reviewSection;

  @NonNull
  public final MaterialButton bookButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final View divider;

  /**
   * contentContainer is accepted but not assigned to any field; every other view argument lands in
   * the public final field of the same name. _localFieldCount is handed to the base class, which
   * uses it to size its table of observed fields.
   */
  protected FragmentClassDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentContainer, AppToolbarDataBinding toolbar,
      ConstraintLayout contentLayout, EmptyScreenLayoutBinding emptyScreen,
      ClassDetailHeaderBinding header, LinearLayout bottomBar, ConstraintLayout detailsContainer,
      BookClassBindingBase descriptionSection, ClassScheduleBinding scheduleSection,
      ClassInstructorBinding instructorSection, ClassPriceBinding priceSection,
      ClassInfoBinding classInfo, LoadingIconDataBindingBase reviewSection,
      MaterialButton bookButton, ScrollView scrollView, Button cancelButton, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.emptyScreen = emptyScreen;
    this.header = header;
    this.bottomBar = bottomBar;
    this.detailsContainer = detailsContainer;
    this.descriptionSection = descriptionSection;
    this.scheduleSection = scheduleSection;
    this.instructorSection = instructorSection;
    this.priceSection = priceSection;
    this.classInfo = classInfo;
    this.reviewSection = reviewSection;
    this.bookButton = bookButton;
    this.scrollView = scrollView;
    this.cancelButton = cancelButton;
    this.divider = divider;
  }

  /**
   * Abstract here, so each concrete binding decides how the view model is stored and when a rebind
   * is scheduled.
   */
  public abstract void setViewModel(@Nullable ClassDetailViewModel viewModel);

  @NonNull
  public static FragmentClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, so binding adapters that need a component
    // get whatever was set globally.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentClassDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach false, so the root is inflated on its own and the caller
    // must add getRoot to a container.
    return ViewDataBinding.<FragmentClassDetailBinding>inflateInternal(inflater, R.layout.fragment_class_detail, null, false, component);
  }
}
