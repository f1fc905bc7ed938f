package com.weldaza.fma.feature.authentication.domain

/** A rule a new password breaks. */
sealed class PasswordValidationResult {
    /**
     * One object per rule, so a list can report every rule that a single password breaks at once.
     */
    object PasswordRequired : PasswordValidationResult()
    object PasswordLength : PasswordValidationResult()
    object PasswordUppercase : PasswordValidationResult()
    object PasswordLowercase : PasswordValidationResult()
    object PasswordNumberOrSpecialChar : PasswordValidationResult()

    /** The platform's own word on the password. */
    data class PasswordInvalid(val message: String) : PasswordValidationResult()
}
