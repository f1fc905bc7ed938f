/*
 * Manages a password field and a confirmation field. As the user types a password,
 * PasswordValidator reruns and four requirement icons update; validate() applies the full rules,
 * sets error messages and reports whether the input can be accepted. The password field's end icon
 * toggles masking: revealing the password hides the confirmation field, and masking it again shows
 * it. Confirmation checks run only while that field is visible. Each container's error text is
 * cleared whenever its field changes, and callers read passwordText after validate() succeeds.
 */
package com.weldaza.fma.feature.login.presentation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.password.requirement.toIconRes
import common.ImageRequirementPair
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.databinding.ViewPasswordBinding
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.fma.feature.authentication.presentation.mapper.toErrorMessage
import com.weldaza.spineandextremetiescenter.R

/**
 * PasswordView displays password and password confirmation text inputs.
 */
class PasswordView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: ViewPasswordBinding

    /**
     * One validator serves both the live icon updates and validate(), so both apply the same
     * rules.
     */
    private val validator = PasswordValidator()

    init {
        // Inflating with attachToParent set to true adds the layout's views as children of this
        // ConstraintLayout, and every other member reaches them through binding.
        binding = ViewPasswordBinding.inflate(LayoutInflater.from(context), this, true)
        binding.passwordContainer.setEndIconOnClickListener {
            // password text field selection end
            val selection = binding.password.selectionEnd

            // true if the password text is currently shown
            val showPassword = binding.password.transformationMethod !is PasswordTransformationMethod

            // hide the password if it is shown, otherwise show it
            binding.password.transformationMethod = if (showPassword) PasswordTransformationMethod.getInstance() else null

            // restore password text field selection
            if (selection >= 0) {
                binding.password.setSelection(selection)
            }
            // showPassword holds the state before the click. Passing it shows the confirmation
            // field exactly when the password has just been masked, and hides it when the password
            // has just been revealed.
            toggleViewVisibility(binding.confirmPasswordContainer, showPassword)
        }

        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit clears the old error and recolours the icons from the new text. The
                // requirement list shows only while the password is non-empty, so deleting the
                // last character hides it.
                resetPasswordField()
                updatePasswordIcons(s.toString())
                toggleViewVisibility(binding.passwordRequirementGroup, binding.password.text?.isNotEmpty() == true)
            }
        })
        binding.passwordConfirm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only the stale error is cleared here; the match check waits for validate().
                resetPasswordConfirmationField()
            }
        })
    }

    /**
     * Handle password validation.
     *
     * @param error [PasswordValidationResult] is being handled
     */
    private fun handleValidationError(error: PasswordValidationResult) {
        // Every failure writes to the same container error, so when several rules fail, the
        // message from the last result processed stays on screen. Each length or character rule
        // also turns its icon to ERROR. PasswordRequired has no icon, and any other result is
        // ignored.
        when (error) {
            is PasswordValidationResult.PasswordRequired -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
            }
            is PasswordValidationResult.PasswordLength -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementCharacterMinimumIcon.setImageResource(
                    PasswordRequirementState.ERROR.toIconRes()
                )
            }
            is PasswordValidationResult.PasswordUppercase -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementUpperCaseIcon.setImageResource(
                    PasswordRequirementState.ERROR.toIconRes()
                )
            }
            is PasswordValidationResult.PasswordLowercase -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementLowerCaseIcon.setImageResource(
                    PasswordRequirementState.ERROR.toIconRes()
                )
            }
            is PasswordValidationResult.PasswordNumberOrSpecialChar -> {
                binding.passwordContainer.error = error.toErrorMessage(binding.passwordContainer.context)
                binding.requirementSpecialCharacterIcon.setImageResource(
                    PasswordRequirementState.ERROR.toIconRes()
                )
            }
            else -> {}
        }
    }

    /**
     * Reset password confirmation error field.
     */
    private fun resetPasswordConfirmationField() {
        binding.confirmPasswordContainer.error = null
    }

    /**
     * Reset password error field.
     */
    private fun resetPasswordField() {
        binding.passwordContainer.error = null
    }

    /**
     * Toggle view visibility.
     *
     * @param view view being animated
     * @param isVisible true if the view is being displayed
     */
    private fun toggleViewVisibility(view: View, isVisible: Boolean) {
        // initiate the visibility of the view
        view.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Hiding slides the view up by its own height and fades it out; showing returns it to its
        // resting position at full opacity. For example, a 48px-tall view being hidden animates to
        // translationY -48 and alpha 0.
        view.animate()
            .translationY(if (isVisible) 0f else (view.height.toFloat() * -1f))
            .alpha(if (isVisible) 1f else 0f)
    }

    /**
     * Update the requirement icons for the given password.
     */
    private fun updatePasswordIcons(password: String) {
        // validatePassword returns the failed rules. Each icon whose rule appears among them shows
        // PRE_ERROR, and every other icon shows VALID. Typing therefore shows a milder warning
        // than the ERROR state that validate() sets.
        validator.validatePassword(password).run {
            mapOf(
                ImageRequirementPair.of(binding.requirementCharacterMinimumIcon, PasswordValidationResult.PasswordLength),
                ImageRequirementPair.of(binding.requirementUpperCaseIcon, PasswordValidationResult.PasswordUppercase),
                ImageRequirementPair.of(binding.requirementLowerCaseIcon, PasswordValidationResult.PasswordLowercase),
                ImageRequirementPair.of(binding.requirementSpecialCharacterIcon, PasswordValidationResult.PasswordNumberOrSpecialChar)
            ).forEach { (field, requirement) ->
                val state = if (this.contains(requirement)) {
                    PasswordRequirementState.PRE_ERROR
                } else {
                    PasswordRequirementState.VALID
                }
                updateRequirementIcon(field, state)
            }
        }
    }

    /**
     * Update requirement icon.
     *
     * @param field the image view icon being updated
     * @param state the [state] of the password checker
     * @see [PasswordRequirementState]
     */
    private fun updateRequirementIcon(field: ImageView, state: PasswordRequirementState) {
        // Uses the same toIconRes mapping as handleValidationError. A PRE_ERROR icon set here is
        // replaced by the ERROR icon once validate() finds that rule failing, and the next edit
        // sets it back.
        this@PasswordView.context?.let {
            val icon = state.toIconRes()
            field.setImageDrawable(ContextCompat.getDrawable(it, icon))
        }
    }

    /**
     * Get password text.
     *
     * @return password
     */
    val passwordText: String
        get() = binding.password.text.toString()

    /**
     * Handle validation rules.
     */
    fun validate(): Boolean {
        // Both errors are cleared first, so the check on the final line reflects only this run.
        resetPasswordField()
        resetPasswordConfirmationField()
        val errors = validator.validatePassword(passwordText)
        errors.forEach {
            handleValidationError(it)
        }

        // run confirm password checks only if the field is visible to the user
        if (binding.confirmPasswordContainer.visibility == View.VISIBLE) {
            // A blank confirmation takes priority over a mismatch, and only one message is set.
            // Blank includes whitespace only. For example, password "Abc12345" with confirmation "
            // " gets the required message, while confirmation "Abc1234" gets the must-match
            // message.
            when {
                binding.passwordConfirm.text?.isBlank() == true -> {
                    // confirm password is required
                    binding.confirmPasswordContainer.error =
                        context.getString(R.string.confirm_password_message)
                }
                binding.password.text.toString() != binding.passwordConfirm.text.toString() -> {
                    binding.confirmPasswordContainer.error =
                        context.getString(R.string.password_must_match)
                }
            }
        }
        // Succeeds only when the validator reported no failures and no confirmation error was set.
        // While the confirmation field is hidden, it never blocks success.
        return errors.isEmpty() && binding.confirmPasswordContainer.error == null
    }
}
