/*
 * Creates or wraps the third-party auth fragment layout and resolves a nested toolbar binding and
 * a progress indicator from the view tree. inflate builds the view hierarchy and hands it to bind.
 * bind looks up each child by ID and either returns a populated binding or throws an exception
 * naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

/**
 * <p>View binding for the third-party auth fragment layout.
 * Gives direct access to the views contained in that layout file.</p>
 */
public final class ThirdPartyAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding toolbar;

  @NonNull
  public final ProgressBar loadingIcon;

  private ThirdPartyAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding toolbar, @NonNull ProgressBar loadingIcon,
      @NonNull ConstraintLayout webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPartyAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and then added by hand, so parent only
    // supplies layout params. When attachToParent is true, parent must be non-null or addView
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_third_party_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartyAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appToolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is passed to AppToolbarBinding.bind, and only the resulting wrapper
      // is stored, not the raw view.
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

      id = R.id.loadingIcon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // The root layout is passed both as the root view and as its own view reference
      ConstraintLayout webView = (ConstraintLayout) rootView;

      return new ThirdPartyAuthBinding(webView, binding_toolbar, loadingIcon,
          webView);
    }
    // id still holds whichever lookup failed, appToolbar or loadingIcon, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
