package com.weldaza.fma.core.feature.auth.domain.service

import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

/**
 * The rules of a new password: at least [MINIMUM_LENGTH] characters, an uppercase and a lowercase letter,
 * and a number or a special character.
 */
class PasswordValidator {
    /** The rules [password] breaks; none when it is good. */
    fun validatePassword(password: String): List<PasswordValidationResult> {
        // An empty password reports only PasswordRequired, not each rule.
        if (password.isEmpty()) return listOf(PasswordValidationResult.PasswordRequired)
        // Every rule broken is listed. Example: "abc" gives length, uppercase and
        // number-or-special; any non-letter, a space too, meets the last rule.
        return listOfNotNull(
            PasswordValidationResult.PasswordLength.takeIf { password.length < MINIMUM_LENGTH },
            PasswordValidationResult.PasswordUppercase.takeIf { password.none { it.isUpperCase() } },
            PasswordValidationResult.PasswordLowercase.takeIf { password.none { it.isLowerCase() } },
            PasswordValidationResult.PasswordNumberOrSpecialChar.takeIf { password.all { it.isLetter() } },
        )
    }

    companion object {
        const val MINIMUM_LENGTH = 8
    }
}
