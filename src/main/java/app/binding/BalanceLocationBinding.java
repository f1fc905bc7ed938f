/*
 * Binds a LinearLayout row showing a balance and a location name: bind looks up both TextViews by
 * id, and the resulting object exposes them as fields, with the layout itself returned by getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class BalanceLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView locationName;

  private BalanceLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull TextView locationName) {
    this.rootView = rootView;
    this.balance = balance;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceLocationBinding bind(@NonNull View rootView) {
    int id;
    // balance is checked before locationName; the first one missing breaks out with id still set
    // to its resource, and the code after the block throws a NullPointerException naming it.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // The root cast happens only once both children are found, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new BalanceLocationBinding((LinearLayout) rootView, balance, locationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
