/*
 * Wraps the inflated liability waiver layout, resolving its toolbar include and its waiver text
 * view by id, and fails at once when a required view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class LiabilityWaiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final TextView liabilityWaiver;

  private LiabilityWaiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding appToolbar, @NonNull TextView liabilityWaiver,
      @NonNull ConstraintLayout root, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.liabilityWaiver = liabilityWaiver;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiabilityWaiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still applies the parent's layout params, and the root
    // is then added by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_liability_waiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiabilityWaiverBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and break out of this block at the first missing view, leaving that
    // view's id in id for the error message below.
    missingId: {
      View appToolbar;
      id = R.id.appToolbar;
      appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.liabilityWaiver;
      TextView liabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (liabilityWaiver == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // this id is defined in the Pendo SDK's resources
      id = sdk.pendo.io.R.id.scrollView;
      // A missing scroll view also ends the block and throws.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new LiabilityWaiverBinding(root, binding_appToolbar, liabilityWaiver, root,
          scrollView);
    }
    // getResourceName turns the id into its full resource name so the exception names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
