/*
 * Looks up the child views of a ConstraintLayout root by resource ID and wraps them in an
 * immutable holder that exposes the root, the call button and the text view. bind checks four IDs
 * in a fixed order and builds the holder only when each one is found; the first absent view ends
 * the lookup with an exception naming that ID.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class CallLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button callLocationButton;

  @NonNull
  public final TextView callLocationText;

  private CallLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space callLocationBottomPad, @NonNull Button callLocationButton,
      @NonNull ImageView callLocationImage, @NonNull ConstraintLayout rootView_CallLocationLayout_1,
      @NonNull TextView callLocationText) {
    this.rootView = rootView;
    this.callLocationButton = callLocationButton;
    this.callLocationText = callLocationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLocationBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so after a break it still names the view
    // that was not found.
    int id;
    // Any break out of this labeled block skips the return and falls through to the exception
    // below it.
    missingId: {
      id = R.id.callLocationBottomPad;
      Space callLocationBottomPad = ViewBindings.findChildViewById(rootView, id);
      if (callLocationBottomPad == null) {
        break missingId;
      }

      id = R.id.callLocationButton;
      Button callLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (callLocationButton == null) {
        break missingId;
      }

      id = R.id.callLocationImage;
      ImageView callLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (callLocationImage == null) {
        break missingId;
      }

      // The root itself is cast, not searched for; a root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view error.
      ConstraintLayout rootView_CallLocationLayout_1 = (ConstraintLayout) rootView;

      id = R.id.callLocationText;
      TextView callLocationText = ViewBindings.findChildViewById(rootView, id);
      if (callLocationText == null) {
        break missingId;
      }

      return new CallLocationBinding((ConstraintLayout) rootView, callLocationBottomPad,
          callLocationButton, callLocationImage, rootView_CallLocationLayout_1, callLocationText);
    }
    // getResourceName turns the numeric ID into its readable resource name, so a missing button is
    // reported by its callLocationButton name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
