/*
 * Turns a password validation result into display text. An invalid result supplies its own
 * message, while every specific rule failure collapses into one shared requirements string.
 */
package com.weldaza.fma.feature.authentication.presentation.mapper

import android.content.Context
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.spineandextremetiescenter.R

fun PasswordValidationResult.toErrorMessage(context: Context): String {
    return when (this) {
        is PasswordValidationResult.PasswordInvalid -> {
            // The carried message is returned as is and is not looked up through context.
            message
        }

        PasswordValidationResult.PasswordLength,
        PasswordValidationResult.PasswordLowercase,
        PasswordValidationResult.PasswordNumberOrSpecialChar,
        PasswordValidationResult.PasswordRequired,
        PasswordValidationResult.PasswordUppercase -> {
            context.getString(R.string.does_not_meet_requirements)
        }
    }
}
