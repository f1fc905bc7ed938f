/*
 * Binds a sign-up form layout by ID: a toolbar bound in turn through AppToolbarBinding,
 * first-name, last-name and country inputs with their containers, and a next button, all under a
 * ConstraintLayout root. bind looks up eleven views in a fixed order and returns the holder only
 * when each one is present; the first absent view stops it with an exception that names the
 * missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SignUpStepOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the included toolbar layout rather than a plain View.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final TextInputLayout countryContainer;

  @NonNull
  public final AutoCompleteTextView countryDropDown;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameContainer;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameContainer;

  @NonNull
  public final Button nextButton;

  private SignUpStepOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding appToolbar, @NonNull TextView beforeYouSignInLabel,
      @NonNull TextInputLayout countryContainer, @NonNull AutoCompleteTextView countryDropDown,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameContainer,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameContainer,
      @NonNull Button nextButton, @NonNull TextView stepNumber,
      @NonNull TextView updateYourInfoMessage) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.countryContainer = countryContainer;
    this.countryDropDown = countryDropDown;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpStepOneBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the exception after the block names whichever view
    // was not found.
    int id;
    missingId: {
      id = R.id.appToolbar;
      // The toolbar is found as a plain View and then passed to AppToolbarBinding.bind before the
      // remaining lookups run.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      // A missing toolbar skips the whole inner block instead of breaking out, which reaches the
      // same exception with id still set to the toolbar's ID.
      if (appToolbar != null) {
        AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);
        id = R.id.beforeYouSignInLabel;
        TextView beforeYouSignInLabel = ViewBindings.findChildViewById(rootView, id);
        if (beforeYouSignInLabel == null) {
          break missingId;
        }

        id = R.id.countryContainer;
        TextInputLayout countryContainer = ViewBindings.findChildViewById(rootView, id);
        if (countryContainer == null) {
          break missingId;
        }

        id = R.id.countryDropDown;
        AutoCompleteTextView countryDropDown = ViewBindings.findChildViewById(rootView, id);
        if (countryDropDown == null) {
          break missingId;
        }

        id = R.id.firstName;
        TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
        if (firstName == null) {
          break missingId;
        }

        id = R.id.firstNameContainer;
        TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
        if (firstNameContainer == null) {
          break missingId;
        }

        id = R.id.lastName;
        TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
        if (lastName == null) {
          break missingId;
        }

        id = R.id.lastNameContainer;
        TextInputLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
        if (lastNameContainer == null) {
          break missingId;
        }

        id = R.id.nextButton;
        Button nextButton = ViewBindings.findChildViewById(rootView, id);
        if (nextButton == null) {
          break missingId;
        }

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

        // The root is cast, not looked up; a root that is not a ConstraintLayout throws
        // ClassCastException here, after all lookups have succeeded.
        return new SignUpStepOneBinding((ConstraintLayout) rootView, binding_appToolbar,
            beforeYouSignInLabel, countryContainer, countryDropDown, firstName, firstNameContainer,
            lastName, lastNameContainer, nextButton, stepNumber, updateYourInfoMessage);
      }
    }
    // Reached only when a lookup failed; getResourceName turns the stored ID into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without nextButton passes the first eight lookups, fails on the ninth, and
    // the message carries nextButton's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
