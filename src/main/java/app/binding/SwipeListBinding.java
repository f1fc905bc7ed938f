/*
 * Binds a swipe-to-refresh container holding a recycler list. bind requires a child with the list
 * id and uses the root view itself as the refresh layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final RecyclerView list;

  /**
   * Same object that getRoot returns, so a listener or refreshing state set through either reaches
   * the one view.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private SwipeListBinding(@NonNull SwipeRefreshLayout root, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.list = list;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        id = R.id.list;
        break missingId;
      }
      // The root cast happens only after the list is found, so a root that is not a
      // SwipeRefreshLayout throws ClassCastException only at this point.
      SwipeRefreshLayout root = (SwipeRefreshLayout) rootView;
      return new SwipeListBinding((SwipeRefreshLayout) rootView, list, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
