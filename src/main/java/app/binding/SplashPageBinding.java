/*
 * Binds the splash layout, a RelativeLayout root with one required watermark image. The
 * one-argument inflate delegates with no parent. The three-argument form inflates without
 * attaching, optionally adds the root to the parent and then hands it to bind, which throws naming
 * the watermark id if that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class SplashPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView watermark;

  private SplashPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout root,
      @NonNull ImageView watermark) {
    this.rootView = rootView;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation creates no layout params for the root; the container that later
    // receives the view supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_page, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the overload above always passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.watermark;
      ImageView watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      return new SplashPageBinding((RelativeLayout) rootView, root, watermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
