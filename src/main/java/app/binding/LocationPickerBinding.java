/*
 * Binds the location picker screen, exposing three spinners for country, state and studio plus the
 * save button. inflate creates the layout and passes its root to bind. bind looks up six child
 * views in a fixed order and returns the binding only if every one is present; otherwise it throws
 * a NullPointerException naming the first missing id. The brand image and picker container must
 * exist for bind to succeed even though no field keeps them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.views.widgets.SmartSpinner;
import com.weldaza.spineandextremetiescenter.R;

public final class LocationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SmartSpinner country;

  @NonNull
  public final Button saveLocation;

  @NonNull
  public final SmartSpinner state;

  @NonNull
  public final SmartSpinner studio;

  /**
   * Receives every looked-up view, including the root a second time as locationPicker, but keeps
   * only the root, the three spinners and the save button.
   */
  private LocationPickerBinding(@NonNull ConstraintLayout root, @NonNull ImageView brandImage,
      @NonNull SmartSpinner country, @NonNull LinearLayout pickerContainer,
      @NonNull ConstraintLayout locationPicker, @NonNull Button saveLocation,
      @NonNull SmartSpinner state, @NonNull SmartSpinner studio) {
    this.root = root;
    this.country = country;
    this.saveLocation = saveLocation;
    this.state = state;
    this.studio = studio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from the parent; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView brandImage = ViewBindings.findChildViewById(rootView, R.id.brandImage);
      if (brandImage == null) {
        id = R.id.brandImage;
        break missingId;
      }
      SmartSpinner country = ViewBindings.findChildViewById(rootView, R.id.country);
      if (country == null) {
        id = R.id.country;
        break missingId;
      }
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, R.id.pickerContainer);
      if (pickerContainer == null) {
        id = R.id.pickerContainer;
        break missingId;
      }
      // findChildViewById searches only beneath rootView, so the root, which serves as the
      // locationPicker entry, is taken by cast instead of lookup.
      ConstraintLayout locationPicker = (ConstraintLayout) rootView;
      Button saveLocation = ViewBindings.findChildViewById(rootView, R.id.saveLocation);
      if (saveLocation == null) {
        id = R.id.saveLocation;
        break missingId;
      }
      SmartSpinner state = ViewBindings.findChildViewById(rootView, R.id.state);
      if (state == null) {
        id = R.id.state;
        break missingId;
      }
      SmartSpinner studio = ViewBindings.findChildViewById(rootView, R.id.studio);
      if (studio == null) {
        id = R.id.studio;
        break missingId;
      }
      return new LocationPickerBinding((ConstraintLayout) rootView, brandImage, country,
          pickerContainer, locationPicker, saveLocation, state, studio);
    }
    // Example: if state and studio are both missing, the break at state fires first, so the
    // message carries state's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
