/*
 * Binds an already inflated video screen rooted in a LinearLayout. It composes four nested
 * bindings: a toolbar, the category list content, a shimmer placeholder and a sign-in prompt. Two
 * FrameLayouts sit beside them, one for the logged-in state and one as the overall container. bind
 * checks the ids in field order and binds each include as soon as it is found, so an absent view,
 * inside or outside an include, ends bind at the first missing id. This class offers no inflate
 * method, so the caller supplies the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class VideoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;

  /**
   * The include's root must be a SwipeRefreshLayout because CategoryListBinding2.bind casts it;
   * that same view is returned by both its swipeContainer and its getRoot.
   */
  @NonNull
  public final CategoryListBinding2 fragmentVideoActual;

  @NonNull
  public final ShimmerVideoCategoriesBinding fragmentVideoShimmer;

  @NonNull
  public final FrameLayout loggedInState;

  /**
   * Nested binding of the include under the loggedOutState id; by contrast, loggedInState is a
   * plain FrameLayout.
   */
  @NonNull
  public final SignInPromptBinding loggedOutState;

  @NonNull
  public final FrameLayout rootContainer;

  private VideoFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppToolbarBinding appToolbar,
      @NonNull CategoryListBinding2 fragmentVideoActual,
      @NonNull ShimmerVideoCategoriesBinding fragmentVideoShimmer,
      @NonNull FrameLayout loggedInState, @NonNull SignInPromptBinding loggedOutState,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.fragmentVideoActual = fragmentVideoActual;
    this.fragmentVideoShimmer = fragmentVideoShimmer;
    this.loggedInState = loggedInState;
    this.loggedOutState = loggedOutState;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.fragmentVideoActual;
      View fragmentVideoActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVideoActual == null) {
        break missingId;
      }
      // A failure here can come from inside CategoryListBinding2: an absent category list, empty
      // layout or empty-view layout, or a root of the wrong type.
      CategoryListBinding2 binding_fragmentVideoActual = CategoryListBinding2.bind(fragmentVideoActual);

      id = R.id.fragmentVideoShimmer;
      View fragmentVideoShimmer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVideoShimmer == null) {
        break missingId;
      }
      ShimmerVideoCategoriesBinding binding_fragmentVideoShimmer = ShimmerVideoCategoriesBinding.bind(fragmentVideoShimmer);

      id = R.id.loggedInState;
      FrameLayout loggedInState = ViewBindings.findChildViewById(rootView, id);
      if (loggedInState == null) {
        break missingId;
      }

      id = R.id.loggedOutState;
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      SignInPromptBinding binding_loggedOutState = SignInPromptBinding.bind(loggedOutState);

      id = R.id.rootContainer;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      return new VideoFragmentBinding((LinearLayout) rootView, binding_appToolbar,
          binding_fragmentVideoActual, binding_fragmentVideoShimmer, loggedInState,
          binding_loggedOutState, rootContainer);
    }
    // For example, if the toolbar and content includes bind but fragmentVideoShimmer is absent,
    // the message ends in :id/fragmentVideoShimmer and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
