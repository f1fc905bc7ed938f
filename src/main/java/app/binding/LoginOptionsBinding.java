/*
 * Binds an already inflated sign-in options screen rooted in a ConstraintLayout. The screen has a
 * toolbar include, four continue buttons, a logo and a sign-in link, plus several labels and
 * divider views that bind also requires. bind walks the ids in a fixed order and throws as soon as
 * one is not found under the root; when every id is present it returns the binding. The toolbar is
 * wrapped in its own AppToolbarBinding during the walk, so a failure inside that nested bind
 * surfaces before any later id is checked.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

public final class LoginOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included toolbar; the toolbar's children are reached through its own
   * fields.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final Button continueWithAppleButton;

  @NonNull
  public final Button continueWithEmailButton;

  @NonNull
  public final Button continueWithFacebookButton;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final ImageView createAccountBusinessLogo;

  @NonNull
  public final TextView signInLink;

  private LoginOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alreadyLoggedIn,
      @NonNull AppToolbarBinding appToolbar, @NonNull Button continueWithAppleButton,
      @NonNull Button continueWithEmailButton, @NonNull Button continueWithFacebookButton,
      @NonNull Button continueWithGoogleButton, @NonNull ImageView createAccountBusinessLogo,
      @NonNull TextView createAccountLabel, @NonNull View leftBar, @NonNull TextView orText,
      @NonNull View rightBar, @NonNull TextView signInLink) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.continueWithAppleButton = continueWithAppleButton;
    this.continueWithEmailButton = continueWithEmailButton;
    this.continueWithFacebookButton = continueWithFacebookButton;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.createAccountBusinessLogo = createAccountBusinessLogo;
    this.signInLink = signInLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the screen's ConstraintLayout root. Any other root type fails at the
   * final cast with ClassCastException, even when every child is found.
   */
  @NonNull
  public static LoginOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      // This is the first required id; if the layout lacks it, the message names this id even when
      // later views are missing too.
      id = R.id.alreadyLoggedIn;
      TextView alreadyLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (alreadyLoggedIn == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // Binding the include here means that a child missing inside the toolbar layout raises that
      // inner id's name, not appToolbar's.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.continueWithAppleButton;
      Button continueWithAppleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithAppleButton == null) {
        break missingId;
      }

      id = R.id.continueWithEmailButton;
      Button continueWithEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithEmailButton == null) {
        break missingId;
      }

      id = R.id.continueWithFacebookButton;
      Button continueWithFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithFacebookButton == null) {
        break missingId;
      }

      id = R.id.continueWithGoogleButton;
      Button continueWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.createAccountBusinessLogo;
      ImageView createAccountBusinessLogo = ViewBindings.findChildViewById(rootView, id);
      if (createAccountBusinessLogo == null) {
        break missingId;
      }

      id = R.id.createAccountLabel;
      TextView createAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (createAccountLabel == null) {
        break missingId;
      }

      // leftBar and rightBar are looked up as plain View, so a view of any type under those ids
      // satisfies the check.
      id = R.id.leftBar;
      View leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.rightBar;
      View rightBar = ViewBindings.findChildViewById(rootView, id);
      if (rightBar == null) {
        break missingId;
      }

      id = R.id.signInLink;
      TextView signInLink = ViewBindings.findChildViewById(rootView, id);
      if (signInLink == null) {
        break missingId;
      }

      return new LoginOptionsBinding((ConstraintLayout) rootView, alreadyLoggedIn,
          binding_appToolbar, continueWithAppleButton, continueWithEmailButton,
          continueWithFacebookButton, continueWithGoogleButton, createAccountBusinessLogo,
          createAccountLabel, leftBar, orText, rightBar, signInLink);
    }
    // getResourceName returns the full package:type/entry form, so a missing sign-in link produces
    // a message ending in :id/signInLink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
