/*
 * Holds typed references into the category-list screen, all under a LinearLayout root. A toolbar
 * and a sign-in prompt are each wrapped in their own binding. The screen also has a RecyclerView,
 * a SwipeRefreshLayout and a FrameLayout for the logged-in state. An empty-state group holds an
 * icon, a header and a subheader in a NestedScrollView. bind, the only factory, resolves nine
 * children in a fixed order and either builds the binding or throws NullPointerException naming
 * the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class CategoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Included toolbar layout, exposed through its own binding class rather than as a raw view.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final TextView emptyHeader;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final TextView emptySubheader;

  @NonNull
  public final FrameLayout loggedInState;

  /**
   * Included sign-in layout; the found child is passed to SignInPromptBinding.bind, so that
   * layout's own required views must also be present.
   */
  @NonNull
  public final SignInPromptBinding loggedOutState;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private CategoryListBinding(@NonNull LinearLayout rootView, @NonNull AppToolbarBinding appToolbar,
      @NonNull RecyclerView categoryList, @NonNull TextView emptyHeader,
      @NonNull ImageView emptyIcon, @NonNull NestedScrollView emptyLayout,
      @NonNull TextView emptySubheader, @NonNull FrameLayout loggedInState,
      @NonNull SignInPromptBinding loggedOutState, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.categoryList = categoryList;
    this.emptyHeader = emptyHeader;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.emptySubheader = emptySubheader;
    this.loggedInState = loggedInState;
    this.loggedOutState = loggedOutState;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView by ID, not only its
      // direct children, and returns null when none matches.
      View appToolbar = ViewBindings.findChildViewById(rootView, R.id.appToolbar);
      if (appToolbar == null) {
        id = R.id.appToolbar;
        break missingId;
      }
      // The toolbar is bound before the remaining lookups, so a failure inside
      // AppToolbarBinding.bind surfaces before any missing ID further down this list.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, R.id.categoryList);
      if (categoryList == null) {
        id = R.id.categoryList;
        break missingId;
      }

      TextView emptyHeader = ViewBindings.findChildViewById(rootView, R.id.empty_header);
      if (emptyHeader == null) {
        id = R.id.empty_header;
        break missingId;
      }

      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, R.id.empty_icon);
      if (emptyIcon == null) {
        id = R.id.empty_icon;
        break missingId;
      }

      NestedScrollView emptyLayout = ViewBindings.findChildViewById(rootView, R.id.emptyLayout);
      if (emptyLayout == null) {
        id = R.id.emptyLayout;
        break missingId;
      }

      TextView emptySubheader = ViewBindings.findChildViewById(rootView, R.id.empty_subheader);
      if (emptySubheader == null) {
        id = R.id.empty_subheader;
        break missingId;
      }

      FrameLayout loggedInState = ViewBindings.findChildViewById(rootView, R.id.loggedInState);
      if (loggedInState == null) {
        id = R.id.loggedInState;
        break missingId;
      }

      View loggedOutState = ViewBindings.findChildViewById(rootView, R.id.loggedOutState);
      if (loggedOutState == null) {
        id = R.id.loggedOutState;
        break missingId;
      }
      // The nested bind runs only after all earlier lookups succeeded; swipeContainer is still
      // checked afterwards.
      SignInPromptBinding binding_loggedOutState = SignInPromptBinding.bind(loggedOutState);

      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, R.id.swipeContainer);
      if (swipeContainer == null) {
        id = R.id.swipeContainer;
        break missingId;
      }

      // Argument order must match the constructor: root, toolbar, list, empty header, icon, scroll
      // container, subheader, the two state containers, then the swipe container.
      return new CategoryListBinding((LinearLayout) rootView, binding_appToolbar, categoryList,
          emptyHeader, emptyIcon, emptyLayout, emptySubheader, loggedInState,
          binding_loggedOutState, swipeContainer);
    }
    // getResourceName turns the int ID into a readable package:type/entry name for the message;
    // only the breaks above lead here, so id is always assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
