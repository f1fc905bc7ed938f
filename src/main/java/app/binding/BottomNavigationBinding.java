/*
 * Binds the bottom-navigation layout: a LinearLayout root holding a BottomNavigationView and a
 * nav_host_fragment container. inflate hands the inflated root to bind, which checks each required
 * child in turn. bind leaves a labelled block at the first child it cannot find and reports that
 * ID by resource name in a NullPointerException. On success only the root and the
 * BottomNavigationView are stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  private BottomNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout homeContainer,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached with the parent's layout params; the view is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one shared failure path: each missing view sets id and breaks out,
    // so only the first missing ID is reported; if both children are absent, the message names
    // bottom_navigation.
    missingId: {
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);
      if (bottomNavigation == null) {
        id = R.id.bottom_navigation;
        break missingId;
      }

      // The root itself serves as the home container, so no lookup can fail here, but a root that
      // is not a LinearLayout throws ClassCastException.
      LinearLayout homeContainer = (LinearLayout) rootView;

      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, R.id.nav_host_fragment);
      if (navHostFragment == null) {
        id = R.id.nav_host_fragment;
        break missingId;
      }

      return new BottomNavigationBinding((LinearLayout) rootView, bottomNavigation, homeContainer,
          navHostFragment);
    }
    // This line is reached only through a break, and every break assigns id first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
