/*
 * Declares the view fields and view-model slot for the review detail dialog layout, and leaves the
 * binding of values to a concrete subclass that implements setViewModel. Callers get an instance
 * through inflate, which inflates R.layout.dialog_review_detail through
 * ViewDataBinding.inflateInternal and returns the subclass typed as this class. The constructor
 * stores each view reference once, and the fields are final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.reviews.presentation.ReviewDetailViewModel;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;

public abstract class DialogReviewDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView staffIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final DataBindingBase ratingSummary;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final RelativeLayout rootLayout;

  @Bindable
  protected ReviewDetailViewModel viewModel;

  /**
   * Receives views already found in the inflated layout and stores them; the first three arguments
   * go unchanged to ViewDataBinding, which takes _localFieldCount as its number of observable
   * slots.
   */
  protected DialogReviewDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, ImageView closeIcon, ImageView staffIcon,
      ProgressBar progressBar, TextView titleText, TextView dateText, TextView timeText,
      TextView locationText, TextView statusText, LinearLayout contentLayout,
      DataBindingBase ratingSummary, TextView commentText, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.closeIcon = closeIcon;
    this.staffIcon = staffIcon;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.locationText = locationText;
    this.statusText = statusText;
    this.contentLayout = contentLayout;
    this.ratingSummary = ratingSummary;
    this.commentText = commentText;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable ReviewDetailViewModel viewModel);

  /**
   * Inflates without a parent, using the default binding component set through DataBindingUtil.
   */
  @NonNull
  public static DialogReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToParent false, so the root gets no parent layout params and
   * the caller must add it to a container or dialog; component may be null.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static DialogReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogReviewDetailBinding>inflateInternal(inflater, R.layout.dialog_review_detail, null, false, component);
  }
}
