/*
 * Binds a FrameLayout root to its two required TextViews, the description and usage text of an
 * inactive pass, and exposes them as fields. The only way in is bind(), which looks up each child
 * by id and either builds the binding or throws naming the first child it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class InactivePassBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView usage;

  private InactivePassBinding(@NonNull FrameLayout rootView, @NonNull TextView description,
      @NonNull TextView usage) {
    this.rootView = rootView;
    this.description = description;
    this.usage = usage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InactivePassBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each lookup first stores its id in id, and
    // any null result breaks out, so id always holds the id that was missing.
    missingId: {
      id = R.id.inactivePassDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.inactivePassUsage;
      TextView usage = ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }

      return new InactivePassBinding((FrameLayout) rootView, description, usage);
    }
    // For example, if inactivePassDescription is found but inactivePassUsage is not, id still
    // equals R.id.inactivePassUsage here, and the exception message carries that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
