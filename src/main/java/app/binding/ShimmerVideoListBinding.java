/*
 * View binding for a loading placeholder made of five included shimmer rows inside a LinearLayout
 * root. bind finds each row by id and wraps it in its own ShimmerVideoBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class ShimmerVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout shimmerContent;

  @NonNull
  public final ShimmerVideoBinding shimmerVideo1;

  @NonNull
  public final ShimmerVideoBinding shimmerVideo2;

  @NonNull
  public final ShimmerVideoBinding shimmerVideo3;

  @NonNull
  public final ShimmerVideoBinding shimmerVideo4;

  @NonNull
  public final ShimmerVideoBinding shimmerVideo5;

  private ShimmerVideoListBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout container, @NonNull ShimmerVideoBinding shimmerVideo1,
      @NonNull ShimmerVideoBinding shimmerVideo2, @NonNull ShimmerVideoBinding shimmerVideo3,
      @NonNull ShimmerVideoBinding shimmerVideo4, @NonNull ShimmerVideoBinding shimmerVideo5) {
    this.rootLayout = rootLayout;
    this.shimmerContent = container;
    this.shimmerVideo1 = shimmerVideo1;
    this.shimmerVideo2 = shimmerVideo2;
    this.shimmerVideo3 = shimmerVideo3;
    this.shimmerVideo4 = shimmerVideo4;
    this.shimmerVideo5 = shimmerVideo5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ShimmerVideoListBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException first. The same object becomes both the root and shimmerContent.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    // Rows are resolved 1 through 5 in order. The first missing one breaks out with id still set
    // to it, and the message after the block names that id.
    missingId: {
      id = R.id.shimmerVideo1;
      View shimmerVideo1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo1 == null) {
        break missingId;
      }
      // Each nested bind checks the row's own children, so a fault inside row 1 throws before row
      // 2 is looked up.
      ShimmerVideoBinding binding_shimmerVideo1 = ShimmerVideoBinding.bind(shimmerVideo1);

      id = R.id.shimmerVideo2;
      View shimmerVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo2 == null) {
        break missingId;
      }
      ShimmerVideoBinding binding_shimmerVideo2 = ShimmerVideoBinding.bind(shimmerVideo2);

      id = R.id.shimmerVideo3;
      View shimmerVideo3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo3 == null) {
        break missingId;
      }
      ShimmerVideoBinding binding_shimmerVideo3 = ShimmerVideoBinding.bind(shimmerVideo3);

      id = R.id.shimmerVideo4;
      View shimmerVideo4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo4 == null) {
        break missingId;
      }
      ShimmerVideoBinding binding_shimmerVideo4 = ShimmerVideoBinding.bind(shimmerVideo4);

      id = R.id.shimmerVideo5;
      View shimmerVideo5 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo5 == null) {
        break missingId;
      }
      ShimmerVideoBinding binding_shimmerVideo5 = ShimmerVideoBinding.bind(shimmerVideo5);

      return new ShimmerVideoListBinding((LinearLayout) rootView, container, binding_shimmerVideo1,
          binding_shimmerVideo2, binding_shimmerVideo3, binding_shimmerVideo4,
          binding_shimmerVideo5);
    }
    // getResourceName turns the numeric id into its resource name for the message, and it throws
    // if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
