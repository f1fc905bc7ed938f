/*
 * Binds an already inflated pull-to-refresh screen whose root is a SwipeRefreshLayout. The root
 * holds a category RecyclerView, a scrollable empty layout and an included empty-view layout. bind
 * checks the children in field order and wraps the included layout in its own EmptyViewBinding
 * before returning the whole set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class CategoryListBinding2 implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final EmptyViewBinding emptyViewLayout;

  /**
   * This is the same object as the root, because bind casts rootView for both references; a
   * refresh listener set through either one reaches the same view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private CategoryListBinding2(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView categoryList, @NonNull NestedScrollView emptyLayout,
      @NonNull EmptyViewBinding emptyViewLayout, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.emptyLayout = emptyLayout;
    this.emptyViewLayout = emptyViewLayout;
    this.swipeContainer = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding2 bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      id = R.id.categoryList;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      NestedScrollView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyViewLayout;
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // The nested bind can throw on its own, and its message then names an id inside the included
      // layout rather than one checked here.
      EmptyViewBinding binding_emptyViewLayout = EmptyViewBinding.bind(emptyViewLayout);

      // No lookup is needed for the container: rootView must itself be a SwipeRefreshLayout, or
      // this cast throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new CategoryListBinding2((SwipeRefreshLayout) rootView, categoryList, emptyLayout,
          binding_emptyViewLayout, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
