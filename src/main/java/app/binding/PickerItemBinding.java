/*
 * Binds one picker row, a LinearLayout holding a star CheckBox and title and subtitle TextViews.
 * It can be built standalone through inflate() from R.layout.dialog_quick_picker_item, or from an
 * already-inflated row through bind(). The quick-picker binding also uses bind() for its
 * selected-location view. A missing child ends bind() with a NullPointerException naming that
 * child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class PickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox starCheckBox;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private PickerItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox starCheckBox,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.starCheckBox = starCheckBox;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching it, so it gets the parent's layout
    // parameters. It is added by hand only when attachToParent is true, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.dialog_quick_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are searched in the order star, subtitle, title. Because id is reassigned before
      // each search, the failure path reports whichever one was missing first.
      id = R.id.pickerStar;
      CheckBox starCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (starCheckBox == null) {
        break missingId;
      }

      id = R.id.pickerSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.pickerTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout. A row whose root is another view type gets past the
      // child checks and then fails here with ClassCastException.
      return new PickerItemBinding((LinearLayout) rootView, starCheckBox, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
