package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/** View binding for a screen's tab row (layout view_tab_layout): the tab layout itself. */
public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  public final TabLayout tabLayout;

  private TabLayoutBinding(@NonNull TabLayout tabLayout) {
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return tabLayout;
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // The root must itself be the TabLayout. Nothing is looked up below it, and any other view
    // fails the cast.
    return new TabLayoutBinding((TabLayout) rootView);
  }
}
