/*
 * Maps each registration ValidationError to a user-facing string, mostly taken from string
 * resources. Password errors are passed on to the password mapper's toErrorMessage, and custom
 * messages are returned unchanged. The when has no else branch, so adding a new ValidationError
 * case requires a new branch here.
 */
package com.weldaza.fma.feature.authentication.presentation.mapper

import android.content.Context
import com.weldaza.spineandextremetiescenter.R
import registration.ValidationError

fun ValidationError.toErrorMessage(context: Context): String {
    return when (this) {
        ValidationError.EmailInvalid -> context.getString(R.string.create_account_email_validation_error)
        ValidationError.EmailMissing -> context.getString(R.string.validation_email_missing)
        ValidationError.CountryMissing -> context.getString(R.string.requirement_country_missing)
        // A missing country and an unselected country show the same message.
        ValidationError.CountryUnselected -> context.getString(R.string.requirement_country_missing)
        ValidationError.FirstNameMissing -> context.getString(R.string.requirement_first_name_missing)
        ValidationError.LastNameMissing -> context.getString(R.string.requirement_last_name_missing)
        is ValidationError.PasswordError -> validationResult.toErrorMessage(context)
        is ValidationError.CustomMessage -> this.message
    }
}
