/*
 * Wraps one inflated barcode row and holds typed references to its title text and its barcode
 * image, so callers look each view up only once. inflate builds the row from its layout and passes
 * the row's root to bind, which finds both children and returns the binding. getRoot returns the
 * ConstraintLayout that the row was bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class BarcodeRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView barcodeTitle;

  @NonNull
  public final ImageView memberCardBarcode;

  private BarcodeRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView barcodeTitle,
      @NonNull ImageView memberCardBarcode) {
    this.rootView = rootView;
    this.barcodeTitle = barcodeTitle;
    this.memberCardBarcode = memberCardBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that fit the
    // parent while still returning the row itself. That way bind receives the row root, not the
    // parent.
    View root = inflater.inflate(R.layout.view_barcode_more_row, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the row is added only after inflation has
      // finished.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      id = R.id.barcode_title;
      TextView barcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTitle == null) {
        break missingId;
      }

      id = R.id.member_card_barcode;
      ImageView memberCardBarcode = ViewBindings.findChildViewById(rootView, id);
      if (memberCardBarcode == null) {
        break missingId;
      }

      return new BarcodeRowBinding((ConstraintLayout) rootView, barcodeTitle, memberCardBarcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
