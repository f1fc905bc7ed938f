/*
 * Binds an already inflated registration form rooted in a ConstraintLayout. It holds name, email
 * and country inputs with their TextInputLayout wrappers, a password view, a next button, a field
 * group, and two includes for the toolbar and a loading overlay. bind walks the ids in
 * alphabetical order and binds each include in place as it is reached. The result holds only
 * references, so all lookup work happens once, at bind time.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.feature.login.presentation.PasswordView;
import com.weldaza.fma.feature.profile.NoInputAutocompleteTextView;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RegistrationFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a constraint Group, so visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group accountFields;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final NoInputAutocompleteTextView country;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * Nested binding for the included overlay; its own fields give access to the overlay's children.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  /**
   * The custom password view is found directly by id, not through an include, so it is not wrapped
   * in a nested binding.
   */
  @NonNull
  public final PasswordView passwordView;

  private RegistrationFormBinding(@NonNull ConstraintLayout rootView, @NonNull Group accountFields,
      @NonNull AppToolbarBinding appToolbar, @NonNull LinearLayout buttonLayout,
      @NonNull Button nextButton, @NonNull NoInputAutocompleteTextView country,
      @NonNull TextInputLayout countryLayout, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailInputLayout, @NonNull ConstraintLayout fieldsContainer,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull LoadingOverlayBinding loadingOverlay, @NonNull PasswordView passwordView) {
    this.rootView = rootView;
    this.accountFields = accountFields;
    this.appToolbar = appToolbar;
    // The field name differs from the local name used in bind; both refer to the view with id
    // buttonNext.
    this.buttonNext = nextButton;
    this.country = country;
    this.countryLayout = countryLayout;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.firstName = firstName;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastName = lastName;
    this.lastNameInputLayout = lastNameInputLayout;
    this.loadingOverlay = loadingOverlay;
    this.passwordView = passwordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the form's ConstraintLayout; if every lookup succeeds, the final cast throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static RegistrationFormBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    missingId: {
      id = R.id.accountFields;
      // findChildViewById searches the subtree below rootView, so these views may sit inside
      // fieldsContainer and still be found.
      Group accountFields = ViewBindings.findChildViewById(rootView, id);
      if (accountFields == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound before any later id is checked, so an id missing inside the
      // toolbar is reported ahead of any missing field below it.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      // buttonLayout is required like every other id here; if it is absent, bind ends with its
      // name in the message.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.country;
      NoInputAutocompleteTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryLayout;
      TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.fieldsContainer;
      ConstraintLayout fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameInputLayout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameInputLayout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Same nested pattern as the toolbar: a view missing inside the overlay layout throws from
      // LoadingOverlayBinding.bind.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.passwordView;
      PasswordView passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      return new RegistrationFormBinding((ConstraintLayout) rootView, accountFields,
          binding_appToolbar, buttonLayout, nextButton, country, countryLayout, email,
          emailInputLayout, fieldsContainer, firstName, firstNameInputLayout, lastName,
          lastNameInputLayout, binding_loadingOverlay, passwordView);
    }
    // For example, a layout lacking only the password view passes every earlier check and throws
    // with a message ending in :id/passwordView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
