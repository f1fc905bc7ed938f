package message

import androidx.annotation.StringRes

/** A message about something that failed; [isRetryable] when trying again may help. */
data class ErrorMessage(@StringRes val message: Int, val isRetryable: Boolean = false)
