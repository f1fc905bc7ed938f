/*
 * Binds a LinearLayout holding a single sign-in button, either by inflating its layout through
 * inflate or by wrapping an already inflated view through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

/**
 * Binding implementation for MoreSignIn.
 */
public final class MoreSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button moreSignInButton;

  private MoreSignInBinding(@NonNull LinearLayout rootView, @NonNull Button moreSignInButton) {
    this.rootView = rootView;
    this.moreSignInButton = moreSignInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which is what bind
    // expects, while parent still supplies layout params. When attachToParent is true the root is
    // added afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.view_more_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreSignInBinding bind(@NonNull View rootView) {
    int id;
    // If the button is absent, the break skips the return and the exception names the id looked up
    // last.
    missingId: {
      id = R.id.moreSignInButton;
      Button moreSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (moreSignInButton == null) {
        break missingId;
      }

      return new MoreSignInBinding((LinearLayout) rootView, moreSignInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
