/*
 * Binds one purchase row: a ConstraintLayout root with TextViews for date, name and price. bind
 * checks the three IDs in that order and throws NullPointerException naming the first one that is
 * absent. A layout missing both name and price therefore reports only purchaseName.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class PurchaseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView purchaseDate;

  @NonNull
  public final TextView purchaseName;

  @NonNull
  public final TextView purchasePrice;

  private PurchaseItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView purchaseDate,
      @NonNull TextView purchaseName, @NonNull TextView purchasePrice) {
    this.rootView = rootView;
    this.purchaseDate = purchaseDate;
    this.purchaseName = purchaseName;
    this.purchasePrice = purchasePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches below rootView and yields null when the ID is not
      // present.
      TextView purchaseDate = ViewBindings.findChildViewById(rootView, R.id.purchaseDate);
      if (purchaseDate == null) {
        id = R.id.purchaseDate;
        break missingId;
      }

      TextView purchaseName = ViewBindings.findChildViewById(rootView, R.id.purchaseName);
      if (purchaseName == null) {
        id = R.id.purchaseName;
        break missingId;
      }

      TextView purchasePrice = ViewBindings.findChildViewById(rootView, R.id.purchasePrice);
      if (purchasePrice == null) {
        id = R.id.purchasePrice;
        break missingId;
      }

      // All three lookups succeeded by this point; the root cast still requires a ConstraintLayout
      // root.
      return new PurchaseItemBinding((ConstraintLayout) rootView, purchaseDate, purchaseName,
          purchasePrice);
    }
    // id is assigned on every path that reaches this line, since only the break statements lead
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
