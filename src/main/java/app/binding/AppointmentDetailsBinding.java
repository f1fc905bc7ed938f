/*
 * Wraps the appointment-details layout, whose root is a FrameLayout, and requires a
 * nav_host_fragment container somewhere beneath it. Both inflate overloads lead to bind. bind
 * looks the container up and, if it is absent, throws NullPointerException naming the ID. Only the
 * root is kept, and it is returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class AppointmentDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppointmentDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards only on request, so the parent's
    // layout params still apply at inflation; attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_appointment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentDetailsBinding bind(@NonNull View rootView) {
    FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, R.id.nav_host_fragment);
    if (navHostFragment == null) {
      String missingId = rootView.getResources().getResourceName(R.id.nav_host_fragment);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a FrameLayout; any other root type throws
    // ClassCastException here.
    return new AppointmentDetailsBinding((FrameLayout) rootView, navHostFragment);
  }
}
