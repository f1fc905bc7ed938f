/*
 * Wraps an inflated create-account layout, checks that its toolbar and fragment container children
 * exist, and exposes the root and the toolbar's own binding. Callers go through either inflate
 * method or bind. Inflate builds the view tree and hands it to bind. Bind looks up each required
 * child by ID and either returns a binding or throws with the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class CreateAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppToolbarBinding appToolbarBinding;

  private CreateAccountBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding appToolbarBinding,
      @NonNull FragmentContainerView loginFragment) {
    this.rootLayout = rootView;
    this.appToolbarBinding = appToolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then attaches by hand, so bind receives the inflated layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the shared error path while id still
    // holds the ID that was not found.
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding appToolbarBinding = AppToolbarBinding.bind(appToolbar);

      id = R.id.loginFragment;
      FragmentContainerView loginFragment = ViewBindings.findChildViewById(rootView, id);
      if (loginFragment == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new CreateAccountBinding((LinearLayout) rootView, appToolbarBinding, loginFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
