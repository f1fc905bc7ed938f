/*
 * Binds the quick-picker dialog layout, a LinearLayout with a RecyclerView list, a loading
 * FrameLayout, an other-locations button and two nested sub-layouts. bind() looks up each child by
 * id, and for the empty-state view and the selected-location view it calls those layouts' own bind
 * methods. The result exposes nested binding objects rather than raw views. inflate() builds the
 * view from R.layout.dialog_quick_picker and then calls bind().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class QuickPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final Button otherLocationsButton;

  @NonNull
  public final PickerItemBinding selectedLocation;

  private QuickPickerBinding(@NonNull LinearLayout rootView, @NonNull EmptyViewBinding emptyLayout,
      @NonNull RecyclerView list, @NonNull FrameLayout loadingContainer,
      @NonNull Button otherLocationsButton, @NonNull PickerItemBinding selectedLocation) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.list = list;
    this.loadingContainer = loadingContainer;
    this.otherLocationsButton = otherLocationsButton;
    this.selectedLocation = selectedLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout parameters from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_quick_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The found view is bound immediately, before the remaining ids are checked. A failure
      // inside EmptyViewBinding.bind therefore surfaces from that call, not from this method's
      // exit path.
      EmptyViewBinding binding_emptyLayout = EmptyViewBinding.bind(emptyLayout);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.pickerOtherLocations;
      Button otherLocationsButton = ViewBindings.findChildViewById(rootView, id);
      if (otherLocationsButton == null) {
        break missingId;
      }

      id = R.id.selectedLocationView;
      View selectedLocationView = ViewBindings.findChildViewById(rootView, id);
      if (selectedLocationView == null) {
        break missingId;
      }
      // PickerItemBinding.bind requires the selected-location view to be a LinearLayout holding
      // pickerStar, pickerSubtitle and pickerTitle. If one is missing, its exception names that
      // inner id, not selectedLocationView.
      PickerItemBinding binding_selectedLocation = PickerItemBinding.bind(selectedLocationView);

      return new QuickPickerBinding((LinearLayout) rootView, binding_emptyLayout, list,
          loadingContainer, otherLocationsButton, binding_selectedLocation);
    }
    // Only lookups made directly in this method reach this path, so id names one of the five
    // top-level views: emptyLayout, list, loading, pickerOtherLocations or selectedLocationView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
