/*
 * Binds the tabbed pager screen, which sits under a LinearLayout root. The root holds an included
 * toolbar and an included empty-view section, each bound through its own binding. It also holds a
 * LinearProgressIndicator, a tab divider, a TabLayout and a ViewPager2. bind resolves these six
 * children in a fixed order and stops at the first missing one. It then throws
 * NullPointerException naming that child by resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import androidx.viewpager2.widget.ViewPager2;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;

  /**
   * Wraps the included layout found under empty_view_container.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final LinearProgressIndicator loadingIndicator;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 tabViewPager;

  private TabbedPagerBinding(@NonNull LinearLayout rootView, @NonNull AppToolbarBinding appToolbar,
      @NonNull EmptyViewBinding emptyView, @NonNull LinearProgressIndicator loadingIndicator,
      @NonNull View tabDivider, @NonNull TabLayout tabLayout, @NonNull ViewPager2 tabViewPager) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.emptyView = emptyView;
    this.loadingIndicator = loadingIndicator;
    this.tabLayout = tabLayout;
    this.tabViewPager = tabViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View appToolbar = ViewBindings.findChildViewById(rootView, R.id.appToolbar);
      if (appToolbar == null) {
        id = R.id.appToolbar;
        break missingId;
      }
      // The toolbar's own binding runs before the other lookups, so its failure is raised ahead of
      // any later missing ID.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      // The include is looked up by its container ID empty_view_container; EmptyViewBinding.bind
      // then checks that layout's own children.
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view_container);
      if (emptyView == null) {
        id = R.id.empty_view_container;
        break missingId;
      }
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

      LinearProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, R.id.loadingIndicator);
      if (loadingIndicator == null) {
        id = R.id.loadingIndicator;
        break missingId;
      }

      // The divider must be present for bind to succeed, just like the exposed views.
      View tabDivider = ViewBindings.findChildViewById(rootView, R.id.tabDivider);
      if (tabDivider == null) {
        id = R.id.tabDivider;
        break missingId;
      }

      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        id = R.id.tabLayout;
        break missingId;
      }

      ViewPager2 tabViewPager = ViewBindings.findChildViewById(rootView, R.id.tabViewPager);
      if (tabViewPager == null) {
        id = R.id.tabViewPager;
        break missingId;
      }

      // Argument order must match the constructor: root, toolbar, empty view, indicator, divider,
      // tabs, pager.
      return new TabbedPagerBinding((LinearLayout) rootView, binding_appToolbar, binding_emptyView,
          loadingIndicator, tabDivider, tabLayout, tabViewPager);
    }
    // Reached only through a break, so id always holds the first ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
