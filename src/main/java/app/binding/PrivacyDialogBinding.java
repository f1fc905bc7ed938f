/*
 * Inflates or binds a privacy dialog layout and keeps its close image and view button for callers
 * to attach listeners to. bind() requires six views to be present: close button, heading, barrier,
 * message and view button, plus a ConstraintLayout root. It throws naming the first one it cannot
 * find, though only the close and view buttons remain reachable as fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button viewButton;

  /**
   * Besides rootView, this receives six views but assigns only two of them, closeButton and
   * viewButton, to fields.
   */
  private PrivacyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView heading, @NonNull Barrier horizontalBarrier, @NonNull ConstraintLayout root,
      @NonNull TextView message, @NonNull Button viewButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent for layout parameters but not attached. attachToParent
    // decides whether it is added afterwards, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.horizontalBarrier;
      Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarrier == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step never triggers the failure exit. A
      // root of the wrong type throws ClassCastException instead.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The message view id comes from the Pendo SDK's resources
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.view_button;
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      return new PrivacyDialogBinding((ConstraintLayout) rootView, closeButton, heading,
          horizontalBarrier, root, message, viewButton);
    }
    // getResourceName turns the stored integer id into a full resource name, so the message names
    // the view that was missing rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
