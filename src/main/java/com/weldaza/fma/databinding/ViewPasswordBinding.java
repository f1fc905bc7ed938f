/*
 * Holds typed references to the views of the password layout. The layout's root is a
 * ConstraintLayout that contains two password fields inside their input containers, a requirement
 * group and four requirement icons. Callers get an instance either from inflate, which builds the
 * view tree first, or from bind, which looks up each required child by ID in an existing tree.
 * bind fails fast with a NullPointerException that names the first ID it cannot find. Every
 * exposed field is final and set once, so a binding always reflects a single view tree.
 */
package com.weldaza.fma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so that generic code can reach the inflated tree through getRoot without
 * knowing the concrete layout.
 */
public final class ViewPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout confirmPasswordContainer;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText passwordConfirm;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final Group passwordRequirementGroup;

  @NonNull
  public final ImageView requirementCharacterMinimumIcon;

  @NonNull
  public final ImageView requirementLowerCaseIcon;

  @NonNull
  public final ImageView requirementSpecialCharacterIcon;

  @NonNull
  public final ImageView requirementUpperCaseIcon;

  /**
   * Called only from bind, after every lookup has returned a view, so each field it stores is
   * non-null.
   */
  private ViewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout confirmPasswordContainer, @NonNull TextInputEditText password,
      @NonNull TextInputEditText passwordConfirm, @NonNull TextInputLayout passwordContainer,
      @NonNull Group passwordRequirementGroup, @NonNull ImageView requirementCharacterMinimumIcon,
      @NonNull TextView requirementCharacterMinimumMessage, @NonNull ImageView requirementLowerCaseIcon,
      @NonNull TextView requirementLowerCaseMessage,
      @NonNull ImageView requirementSpecialCharacterIcon,
      @NonNull TextView requirementSpecialCharacterMessage, @NonNull ImageView requirementUpperCaseIcon,
      @NonNull TextView requirementUpperCaseMessage, @NonNull ConstraintLayout rview) {
    this.rootView = rootView;
    this.confirmPasswordContainer = confirmPasswordContainer;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordContainer = passwordContainer;
    this.passwordRequirementGroup = passwordRequirementGroup;
    this.requirementCharacterMinimumIcon = requirementCharacterMinimumIcon;
    this.requirementLowerCaseIcon = requirementLowerCaseIcon;
    this.requirementSpecialCharacterIcon = requirementSpecialCharacterIcon;
    this.requirementUpperCaseIcon = requirementUpperCaseIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent still supplies layout params, then adds the
    // view by hand only when attachToParent is true; the new tree is then bound exactly as in
    // bind.
    View root = inflater.inflate(R.layout.view_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, id still holds the ID of the
    // lookup that failed.
    int id;
    // Each lookup assigns id before it searches and breaks out on null, so the first missing view
    // skips all later lookups; for example, if the password field is absent, id stays
    // R.id.password and the error names that resource.
    missingId: {
      id = R.id.confirmPasswordContainer;
      TextInputLayout confirmPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordContainer == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordConfirm;
      TextInputEditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordRequirementGroup;
      Group passwordRequirementGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequirementGroup == null) {
        break missingId;
      }

      id = R.id.requirementCharacterMinimumIcon;
      ImageView requirementCharacterMinimumIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementCharacterMinimumIcon == null) {
        break missingId;
      }

      id = R.id.requirementCharacterMinimumMessage;
      TextView requirementCharacterMinimumMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementCharacterMinimumMessage == null) {
        break missingId;
      }

      id = R.id.requirementLowerCaseIcon;
      ImageView requirementLowerCaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementLowerCaseIcon == null) {
        break missingId;
      }

      id = R.id.requirementLowerCaseMessage;
      TextView requirementLowerCaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementLowerCaseMessage == null) {
        break missingId;
      }

      id = R.id.requirementSpecialCharacterIcon;
      ImageView requirementSpecialCharacterIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementSpecialCharacterIcon == null) {
        break missingId;
      }

      id = R.id.requirementSpecialCharacterMessage;
      TextView requirementSpecialCharacterMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementSpecialCharacterMessage == null) {
        break missingId;
      }

      id = R.id.requirementUpperCaseIcon;
      ImageView requirementUpperCaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementUpperCaseIcon == null) {
        break missingId;
      }

      id = R.id.requirementUpperCaseMessage;
      TextView requirementUpperCaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementUpperCaseMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type raises ClassCastException
      // rather than the missing-view error below.
      ConstraintLayout rview = (ConstraintLayout) rootView;

      return new ViewPasswordBinding((ConstraintLayout) rootView, confirmPasswordContainer,
          password, passwordConfirm, passwordContainer, passwordRequirementGroup,
          requirementCharacterMinimumIcon, requirementCharacterMinimumMessage,
          requirementLowerCaseIcon, requirementLowerCaseMessage, requirementSpecialCharacterIcon,
          requirementSpecialCharacterMessage, requirementUpperCaseIcon,
          requirementUpperCaseMessage, rview);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
