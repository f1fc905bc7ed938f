/*
 * Binds the progress-and-actions layout: a ConstraintLayout root holding a ProgressBar and two
 * Buttons, replay and resume-or-share. bind looks up the three children in order. At the first
 * missing one it leaves the labelled block and throws NullPointerException with that view's
 * resource name. Otherwise it builds the binding, passing the root both as root and as container.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class ProgressActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, since bind passes the root for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout videoCompletedActions;

  @NonNull
  public final ProgressBar linearProgress;

  @NonNull
  public final Button replayButton;

  @NonNull
  public final Button resumeOrShareButton;

  private ProgressActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar linearProgress, @NonNull Button replayButton,
      @NonNull Button resumeOrShareButton, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.videoCompletedActions = container;
    this.linearProgress = linearProgress;
    this.replayButton = replayButton;
    this.resumeOrShareButton = resumeOrShareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order sets which ID is reported: a layout lacking both linearProgress and
      // replayButton names linearProgress.
      ProgressBar linearProgress = ViewBindings.findChildViewById(rootView, R.id.linearProgress);
      if (linearProgress == null) {
        id = R.id.linearProgress;
        break missingId;
      }

      Button replayButton = ViewBindings.findChildViewById(rootView, R.id.replayButton);
      if (replayButton == null) {
        id = R.id.replayButton;
        break missingId;
      }

      Button resumeOrShareButton = ViewBindings.findChildViewById(rootView, R.id.resumeOrShareButton);
      if (resumeOrShareButton == null) {
        id = R.id.resumeOrShareButton;
        break missingId;
      }

      // This is the root itself, so no lookup can report it missing; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ProgressActionsBinding((ConstraintLayout) rootView, linearProgress, replayButton,
          resumeOrShareButton, container);
    }
    // Only the breaks lead here, and each sets id before breaking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
