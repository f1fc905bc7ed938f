package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

/** The views a binding needs, found by id under its root; a missing one is an error that names it. */
final class RequiredViews {
  private RequiredViews() {
  }

  @NonNull
  static View[] find(@NonNull View rootView, @NonNull int[] ids) {
    View[] views = new View[ids.length];
    // Stops at the first id not found, so the order of ids decides which one the error names.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The full resource name, in the form package:type/entry.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return views;
  }
}
