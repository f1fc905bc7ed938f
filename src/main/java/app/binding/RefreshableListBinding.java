/*
 * View binding for a swipe-to-refresh list layout whose root is a SwipeRefreshLayout. bind finds
 * the empty-state scroll view, the included empty view and the RecyclerView, and nests an
 * EmptyViewBinding for the included view.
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

public final class RefreshableListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootLayout;

  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final EmptyViewBinding emptyViewLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private RefreshableListBinding(@NonNull SwipeRefreshLayout rootLayout,
      @NonNull NestedScrollView emptyLayout, @NonNull EmptyViewBinding emptyViewLayout,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootLayout = rootLayout;
    this.emptyLayout = emptyLayout;
    this.emptyViewLayout = emptyViewLayout;
    this.list = list;
    this.swipeContainer = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RefreshableListBinding bind(@NonNull View rootView) {
    // Children are looked up in order, with id recording the current one. The first one missing
    // makes the method throw a NullPointerException naming that id; for example, a missing list
    // reports R.id.list's resource name.
    int id;
    missingId: {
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
      // The nested bind checks the included view's own children and can throw before the list is
      // looked up.
      EmptyViewBinding binding_emptyViewLayout = EmptyViewBinding.bind(emptyViewLayout);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The same root object fills both the root and swipeContainer, and a root of another type
      // throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new RefreshableListBinding((SwipeRefreshLayout) rootView, emptyLayout,
          binding_emptyViewLayout, list, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
