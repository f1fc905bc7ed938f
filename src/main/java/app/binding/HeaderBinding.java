/*
 * Wraps a header layout whose root is a FrameLayout. bind checks that the container, the right
 * icon and the android.R.id.text1 view are all present under the given root, then keeps the root
 * and the right icon for callers.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView rightIcon;

  private HeaderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout headerContainer,
      @NonNull ImageView rightIcon, @NonNull TextView text1View) {
    this.rootView = rootView;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child in turn; the first one missing breaks out of the labeled block
   * with id still holding its resource id, which then names it in the exception. rootView must be
   * a FrameLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1View = ViewBindings.findChildViewById(rootView, id);
      if (text1View == null) {
        break missingId;
      }

      return new HeaderBinding((FrameLayout) rootView, headerContainer, rightIcon, text1View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
