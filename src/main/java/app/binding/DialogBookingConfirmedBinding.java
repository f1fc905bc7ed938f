/*
 * Declares the view holder for the booking-confirmed dialog: two buttons and a text view taken
 * from the inflated layout, plus a bindable view model slot, with a concrete subclass supplying
 * setViewModel and the binding work. Both inflate overloads go through inflateInternal with the
 * dialog layout, no parent and no attach, so the caller gets back a detached root it must place
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel;
import com.weldaza.spineandextremetiescenter.R;

public abstract class DialogBookingConfirmedBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView signedUpText;

  @NonNull
  public final Button doneButton;

  @Bindable
  protected BookingConfirmedViewModel viewModel;

  protected DialogBookingConfirmedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, TextView signedUpText, Button doneButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.signedUpText = signedUpText;
    this.doneButton = doneButton;
  }

  public abstract void setViewModel(@Nullable BookingConfirmedViewModel viewModel);

  @NonNull
  public static DialogBookingConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default DataBindingComponent, which stays null unless one was set
    // through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBookingConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBookingConfirmedBinding>inflateInternal(inflater, R.layout.dialog_booking_confirmed, null, false, component);
  }
}
