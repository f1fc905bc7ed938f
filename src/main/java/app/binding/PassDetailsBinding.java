/*
 * Binds a ConstraintLayout pass-details block and exposes its description, remaining-count and
 * renewal-date TextViews. bind() checks five children by id in a fixed order, the divider, the
 * three text views and a barrier, and throws with the name of the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class PassDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView passDescription;

  @NonNull
  public final TextView passRemaining;

  @NonNull
  public final TextView passRenewalDate;

  /**
   * The constructor receives dividerView and remainingBarrier because bind() requires them, but it
   * stores only the root and the three text views.
   */
  private PassDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull TextView passDescription, @NonNull TextView passRemaining,
      @NonNull TextView passRenewalDate, @NonNull Barrier remainingBarrier) {
    this.rootView = rootView;
    this.passDescription = passDescription;
    this.passRemaining = passRemaining;
    this.passRenewalDate = passRenewalDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Although no field refers to the divider, bind() fails if it is missing, so removing it
      // from the layout breaks binding.
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.passDescription;
      TextView passDescription = ViewBindings.findChildViewById(rootView, id);
      if (passDescription == null) {
        break missingId;
      }

      id = R.id.passRemaining;
      TextView passRemaining = ViewBindings.findChildViewById(rootView, id);
      if (passRemaining == null) {
        break missingId;
      }

      id = R.id.passRenewalDate;
      TextView passRenewalDate = ViewBindings.findChildViewById(rootView, id);
      if (passRenewalDate == null) {
        break missingId;
      }

      id = R.id.remainingBarrier;
      Barrier remainingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (remainingBarrier == null) {
        break missingId;
      }

      return new PassDetailsBinding((ConstraintLayout) rootView, dividerView, passDescription,
          passRemaining, passRenewalDate, remainingBarrier);
    }
    // The ids are checked in declaration order, so if both passRemaining and remainingBarrier are
    // missing, the message names passRemaining, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
