/*
 * Wraps the table layout that shows business hours so callers can reach its title text without
 * repeated lookups. Either inflate overload creates the layout and hands the inflated root to
 * bind. bind looks up the one required child and builds the binding, or throws naming the missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sdk.pendo.io.R;

public final class ContactBusinessHoursBinding implements ViewBinding {
  @NonNull
  private final TableLayout root;

  @NonNull
  public final TextView title;

  private ContactBusinessHoursBinding(@NonNull TableLayout root, @NonNull TextView title) {
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactBusinessHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBusinessHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent while still returning the inflated view itself. The add below then attaches it, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(
        com.weldaza.spineandextremetiescenter.R.layout.contact_business_hours, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBusinessHoursBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The cast needs rootView to be a TableLayout and runs only after the title was found.
      return new ContactBusinessHoursBinding((TableLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
