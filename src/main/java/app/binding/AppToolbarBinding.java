/*
 * Wraps an inflated toolbar layout whose root view is itself the toolbar, so the root and the
 * toolbar field are one object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding for the app's toolbar (layout app_toolbar), which the screens include. */
public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private AppToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the given root is not a Toolbar, so only a view
    // inflated from this layout can be bound.
    Toolbar toolbar = (Toolbar) rootView;
    return new AppToolbarBinding(toolbar, toolbar);
  }
}
