/*
 * Binds the login screen and gives callers its controls: the username and password inputs, the
 * sign-in, account-creation, password-reset and three continue-with buttons. It also exposes three
 * nested bindings for the toolbar, loading overlay and message row. There is no inflate method, so
 * the caller must already hold the inflated view and pass it to bind. bind walks the child ids in
 * a fixed order and builds each nested binding right after its view is found. It then either
 * returns a binding built from all of them or throws naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Some views passed to the constructor, such as the side bars, layout, scroll view, barrier,
 * or-text and title, are required by bind but not exposed as fields.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Nested binding created from the view found under the appToolbar id, not from a separately
   * inflated layout.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final Button continueWithAppleButton;

  @NonNull
  public final Button continueWithFacebookButton;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final ImageView createAccountBusinessLogo;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button forgotPassword;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  /**
   * Same object as the root, since bind supplies rootView itself for this entry.
   */
  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final MessageRowBinding messageLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextInputEditText username;

  /**
   * Takes all twenty-three views in the order bind finds them, root first; sixteen of them,
   * counting the root, are stored.
   */
  private LoginBinding(@NonNull LinearLayout root, @NonNull AppToolbarBinding appToolbar,
      @NonNull Button continueWithAppleButton, @NonNull Button continueWithFacebookButton,
      @NonNull Button continueWithGoogleButton, @NonNull ImageView createAccountBusinessLogo,
      @NonNull Button createAccountButton, @NonNull TextInputLayout emailInputLayout,
      @NonNull Button forgotPassword, @NonNull View leftBar,
      @NonNull LoadingOverlayBinding loadingOverlay, @NonNull ConstraintLayout loginLayout,
      @NonNull LinearLayout loginContainer, @NonNull NestedScrollView loginScroll,
      @NonNull Barrier messageBarrier, @NonNull MessageRowBinding messageLayout,
      @NonNull TextView orText, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordInputLayout, @NonNull View rightBar,
      @NonNull Button signInButton, @NonNull TextView title, @NonNull TextInputEditText username) {
    this.root = root;
    this.appToolbar = appToolbar;
    this.continueWithAppleButton = continueWithAppleButton;
    this.continueWithFacebookButton = continueWithFacebookButton;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.createAccountBusinessLogo = createAccountBusinessLogo;
    this.createAccountButton = createAccountButton;
    this.emailInputLayout = emailInputLayout;
    this.forgotPassword = forgotPassword;
    this.loadingOverlay = loadingOverlay;
    this.loginContainer = loginContainer;
    this.messageLayout = messageLayout;
    this.password = password;
    this.passwordInputLayout = passwordInputLayout;
    this.signInButton = signInButton;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to be a LinearLayout holding every listed id. The root is cast midway, so a
   * root of another type throws ClassCastException at the loginContainer step, and only if all ids
   * up to loginLayout were found first.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View appToolbar = ViewBindings.findChildViewById(rootView, R.id.appToolbar);
      if (appToolbar == null) {
        id = R.id.appToolbar;
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so any exception it raises comes
      // before the checks on later ids here.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);
      Button continueWithAppleButton = ViewBindings.findChildViewById(rootView, R.id.continueWithAppleButton);
      if (continueWithAppleButton == null) {
        id = R.id.continueWithAppleButton;
        break missingId;
      }
      Button continueWithFacebookButton = ViewBindings.findChildViewById(rootView, R.id.continueWithFacebookButton);
      if (continueWithFacebookButton == null) {
        id = R.id.continueWithFacebookButton;
        break missingId;
      }
      Button continueWithGoogleButton = ViewBindings.findChildViewById(rootView, R.id.continueWithGoogleButton);
      if (continueWithGoogleButton == null) {
        id = R.id.continueWithGoogleButton;
        break missingId;
      }
      ImageView createAccountBusinessLogo = ViewBindings.findChildViewById(rootView, R.id.createAccountBusinessLogo);
      if (createAccountBusinessLogo == null) {
        id = R.id.createAccountBusinessLogo;
        break missingId;
      }
      Button createAccountButton = ViewBindings.findChildViewById(rootView, R.id.createAccountButton);
      if (createAccountButton == null) {
        id = R.id.createAccountButton;
        break missingId;
      }
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, R.id.emailInputLayout);
      if (emailInputLayout == null) {
        id = R.id.emailInputLayout;
        break missingId;
      }
      Button forgotPassword = ViewBindings.findChildViewById(rootView, R.id.forgotPassword);
      if (forgotPassword == null) {
        id = R.id.forgotPassword;
        break missingId;
      }
      View leftBar = ViewBindings.findChildViewById(rootView, R.id.leftBar);
      if (leftBar == null) {
        id = R.id.leftBar;
        break missingId;
      }
      View loadingOverlay = ViewBindings.findChildViewById(rootView, R.id.loadingOverlay);
      if (loadingOverlay == null) {
        id = R.id.loadingOverlay;
        break missingId;
      }
      // Built at this point in the sequence, so a missing loginLayout or later id is detected only
      // after the overlay binding was created.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, R.id.loginLayout);
      if (loginLayout == null) {
        id = R.id.loginLayout;
        break missingId;
      }
      // findChildViewById looks only below rootView, so the root itself stands in for
      // loginContainer and is obtained by cast, which fails if rootView is not a LinearLayout.
      LinearLayout loginContainer = (LinearLayout) rootView;
      NestedScrollView loginScroll = ViewBindings.findChildViewById(rootView, R.id.loginScroll);
      if (loginScroll == null) {
        id = R.id.loginScroll;
        break missingId;
      }
      Barrier messageBarrier = ViewBindings.findChildViewById(rootView, R.id.messageBarrier);
      if (messageBarrier == null) {
        id = R.id.messageBarrier;
        break missingId;
      }
      View messageLayout = ViewBindings.findChildViewById(rootView, R.id.messageLayout);
      if (messageLayout == null) {
        id = R.id.messageLayout;
        break missingId;
      }
      // Third nested binding; like the toolbar and overlay it wraps the child view found under its
      // own id.
      MessageRowBinding binding_messageLayout = MessageRowBinding.bind(messageLayout);
      TextView orText = ViewBindings.findChildViewById(rootView, R.id.orText);
      if (orText == null) {
        id = R.id.orText;
        break missingId;
      }
      TextInputEditText password = ViewBindings.findChildViewById(rootView, R.id.password);
      if (password == null) {
        id = R.id.password;
        break missingId;
      }
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, R.id.passwordInputLayout);
      if (passwordInputLayout == null) {
        id = R.id.passwordInputLayout;
        break missingId;
      }
      View rightBar = ViewBindings.findChildViewById(rootView, R.id.rightBar);
      if (rightBar == null) {
        id = R.id.rightBar;
        break missingId;
      }
      Button signInButton = ViewBindings.findChildViewById(rootView, R.id.signInButton);
      if (signInButton == null) {
        id = R.id.signInButton;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, sdk.pendo.io.R.id.title);
      if (title == null) {
        id = sdk.pendo.io.R.id.title;
        break missingId;
      }
      TextInputEditText username = ViewBindings.findChildViewById(rootView, R.id.username);
      if (username == null) {
        id = R.id.username;
        break missingId;
      }
      // This second root cast cannot fail once the cast at loginContainer succeeded, as both
      // convert the same object.
      return new LoginBinding((LinearLayout) rootView, binding_appToolbar, continueWithAppleButton,
          continueWithFacebookButton, continueWithGoogleButton, createAccountBusinessLogo,
          createAccountButton, emailInputLayout, forgotPassword, leftBar, binding_loadingOverlay,
          loginLayout, loginContainer, loginScroll, messageBarrier, binding_messageLayout, orText,
          password, passwordInputLayout, rightBar, signInButton, title, username);
    }
    // Example: with both password and username absent, the password check breaks first, so only
    // password's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
