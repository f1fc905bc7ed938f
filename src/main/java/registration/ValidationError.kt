package registration

import androidx.core.util.PatternsCompat
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

/** What is wrong with a field of the sign-in and account forms. */
sealed class ValidationError {
    object EmailInvalid : ValidationError()
    object EmailMissing : ValidationError()
    object CountryMissing : ValidationError()
    object CountryUnselected : ValidationError()
    object FirstNameMissing : ValidationError()
    object LastNameMissing : ValidationError()
    data class PasswordError(val validationResult: PasswordValidationResult) : ValidationError()
    data class CustomMessage(val message: String) : ValidationError()

    companion object {
        /** What is wrong with an e-mail address, or null. */
        fun ofEmail(email: String): ValidationError? = when {
            // Blank is checked first, so "  " is EmailMissing, not EmailInvalid.
            email.isBlank() -> EmailMissing
            !PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches() -> EmailInvalid
            else -> null
        }
    }
}
