package requests

import app.error.ApiMessageException
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.gson.annotations.SerializedName
import errors.NetworkError

/** The refusal the platform answered with: its error code and its message for the client. */
data class PlatformError(
    @SerializedName("errorCode") val code: String? = null,
    val message: String? = null,
)

/** The platform's refusal carried by this error's answer, if it gave one. */
fun VolleyError.platformError(): PlatformError? = networkResponse?.data?.let { body ->
    runCatching { PlatformRequest.GSON.fromJson(String(body, Charsets.UTF_8), PlatformError::class.java) }.getOrNull()
}?.takeIf { it.code != null }

/** What the app shows of a failed request: no connection, the platform's refusal, or the error as it came. */
fun VolleyError.toAppError(): Exception = when {
    // Connection failures are checked first. Any other error becomes ApiMessageException only when
    // its body parses as JSON with an errorCode; otherwise it is rethrown as it came.
    this is NoConnectionError || this is TimeoutError -> NetworkError(this)
    else -> platformError()?.let { ApiMessageException(it.message, this) } ?: this
}
