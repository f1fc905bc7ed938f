/*
 * Holds one table row of business hours, exposing the day-of-week and hours text views. inflate
 * builds the row from its layout and passes it to bind. bind checks the two children in order and
 * either returns the binding or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class ContactBusinessHoursRowBinding implements ViewBinding {
  @NonNull
  private final TableRow root;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final TextView hours;

  private ContactBusinessHoursRowBinding(@NonNull TableRow root, @NonNull TableRow row,
      @NonNull TextView dayOfWeek, @NonNull TextView hours) {
    this.root = root;
    this.dayOfWeek = dayOfWeek;
    this.hours = hours;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return root;
  }

  @NonNull
  public static ContactBusinessHoursRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row parent-derived layout params;
    // the attach happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_business_hours_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBusinessHoursRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a TableRow fails with
      // ClassCastException first.
      TableRow row = (TableRow) rootView;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, R.id.dayOfWeek);
      if (dayOfWeek == null) {
        id = R.id.dayOfWeek;
        break missingId;
      }
      // Checked only after dayOfWeek is found, so when both are absent the message names
      // dayOfWeek.
      TextView hours = ViewBindings.findChildViewById(rootView, R.id.hours);
      if (hours == null) {
        id = R.id.hours;
        break missingId;
      }
      return new ContactBusinessHoursRowBinding((TableRow) rootView, row, dayOfWeek, hours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
