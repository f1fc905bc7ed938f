/*
 * View binding for the video category screen: a LinearLayout root holding an included toolbar, an
 * included refreshable list, an included shimmer placeholder and a FrameLayout container. bind
 * resolves each included layout and wraps it through that layout's own bind, so required views are
 * checked at every level.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class VideoCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final RefreshableListBinding fragmentVideoCategoryActual;

  @NonNull
  public final ShimmerVideoListBinding fragmentVideoCategoryShimmer;

  @NonNull
  public final FrameLayout rootContainer;

  private VideoCategoryBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppToolbarBinding appToolbar, @NonNull RefreshableListBinding videoCategoryList,
      @NonNull ShimmerVideoListBinding shimmerLayout, @NonNull FrameLayout rootContainer) {
    this.rootLayout = rootLayout;
    this.appToolbar = appToolbar;
    this.fragmentVideoCategoryActual = videoCategoryList;
    this.fragmentVideoCategoryShimmer = shimmerLayout;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VideoCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, list, shimmer, then container. A missing view at this level throws with
    // its own id, while a missing view inside an included layout throws from that layout's bind
    // with the inner id instead.
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.fragmentVideoCategoryActual;
      View videoCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (videoCategoryList == null) {
        break missingId;
      }
      // RefreshableListBinding.bind casts the included view to SwipeRefreshLayout, and
      // ShimmerVideoListBinding.bind below needs a LinearLayout, so the included layouts' root
      // types must match.
      RefreshableListBinding binding_videoCategoryList = RefreshableListBinding.bind(videoCategoryList);

      id = R.id.fragmentVideoCategoryShimmer;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      ShimmerVideoListBinding binding_shimmerLayout = ShimmerVideoListBinding.bind(shimmerLayout);

      id = R.id.rootContainer;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // The root is cast only at the end, after every child has been found.
      return new VideoCategoryBinding((LinearLayout) rootView, binding_appToolbar,
          binding_videoCategoryList, binding_shimmerLayout, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
