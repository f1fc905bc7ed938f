/*
 * Binds an email-update form with a toolbar, an email field and its container, a password view, a
 * done button and a loading overlay. bind looks up nine child views in a fixed order and throws on
 * the first absent one. Two of them are included layouts, which are bound again through their own
 * binding classes, so their inner required views are checked too.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.feature.login.presentation.PasswordView;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class UpdateEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included toolbar layout, not the toolbar view itself; its views are
   * reached through this object.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  /**
   * Nested binding whose container field is the overlay's own root frame.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final PasswordView passwordView;

  private UpdateEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding appToolbar, @NonNull Button doneButton,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailContainer,
      @NonNull LoadingOverlayBinding loadingOverlay, @NonNull PasswordView passwordView,
      @NonNull TextView stepNumber, @NonNull TextView updateYourInfoMessage,
      @NonNull TextView updateYourSignInLabel) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.doneButton = doneButton;
    this.email = email;
    this.emailContainer = emailContainer;
    this.loadingOverlay = loadingOverlay;
    this.passwordView = passwordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.appToolbar;
      // Looked up as a plain View because it is an included layout; the typed binding is built
      // from it next.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // LoadingOverlayBinding.bind throws its own exception naming the loadingIcon id if the
      // overlay lacks that child, so such a failure does not go through the missingId path below.
      // The included layout's root must also be a FrameLayout.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.passwordView;
      PasswordView passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      // The last three views are required in the same way, so removing any of them from the layout
      // makes bind throw.
      id = R.id.stepNumber;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      id = R.id.updateYourInfoMessage;
      TextView updateYourInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateYourInfoMessage == null) {
        break missingId;
      }

      id = R.id.updateYourSignInLabel;
      TextView updateYourSignInLabel = ViewBindings.findChildViewById(rootView, id);
      if (updateYourSignInLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws after all lookups and nested binds
      // have succeeded.
      return new UpdateEmailBinding((ConstraintLayout) rootView, binding_appToolbar, doneButton,
          email, emailContainer, binding_loadingOverlay, passwordView, stepNumber,
          updateYourInfoMessage, updateYourSignInLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
