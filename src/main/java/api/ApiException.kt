package api

import domain.ApiError
import registration.ErrorResponse

/** The platform refused a request: what it answered ([response]) and what that means for signing in ([error]). */
class ApiException(val error: ApiError, val response: ErrorResponse) : Exception(response.toString())
