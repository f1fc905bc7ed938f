/*
 * Sends every request through the private call helper, which waits on a Volley PlatformRequest and
 * turns a failure into NetworkError or ApiException. The small private classes are the JSON shapes
 * of request and response bodies. Sign-in stores the token in the auth wrapper and the SDK before
 * it loads the client record.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import android.net.Uri
import api.ApiException
import app.debug.DebugSettings
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.feature.authentication.domain.LoginProviders
import com.weldaza.fma.feature.authentication.domain.UserStatus
import com.weldaza.fma.model.GetClientsResponse
import domain.ApiError
import errors.NetworkError
import location.Country
import registration.CreateAccountRequest
import registration.ErrorResponse
import registration.ValidationError
import requests.PlatformRequest
import requests.awaitRequest

/**
 * The client's identity at the platform: signing in (the token then goes with every request), the verification
 * mail, whether an e-mail has an account, creating one, the sign-in options and the countries offered.
 * Failures come as [NetworkError] when the platform can't be reached, else as [ApiException].
 */
class AuthInteractor(private val authWrapper: MBAuthWrapper, private val session: LocationSessionStore) {
    private class Credentials(val email: String, val password: String)
    private class Session(val token: String = "", val user: User = User())
    private class EmailCheck(val exists: Boolean = false)
    private class Countries(val countries: List<Country> = emptyList())
    private class FieldError(val field: String? = null, val message: String? = null)
    /**
     * Every field has a default, so refusal() can fall back to Refusal() when the error body is
     * missing or unreadable. In that case errorCode and message are null, errors is null, and
     * studioId and userId are 0.
     */
    private class Refusal(
        val errorCode: String? = null,
        val message: String? = null,
        val errors: List<FieldError>? = null,
        val studioId: Int = 0,
        val userId: Long = 0,
    )

    suspend fun signIn(email: String, password: String): User {
        /**
         * Email and password are passed along only so that a refusal can carry them into ApiError.
         */
        val session = call(Request.Method.POST, "identity/signin", Session::class.java, Credentials(email, password), email, password)
        authWrapper.signIn(session.token, session.user)
        /**
         * If the clients/me request below fails, the exception propagates after the token is
         * already stored in both places, and the session's client stays unset.
         */
        ApiSdk.setUserToken(session.token)
        val clients = call(Request.Method.GET, "clients/me", GetClientsResponse::class.java)
        /**
         * Only the first client record is kept; the value is null when the list is null or empty.
         */
        this.session.setClient(clients.clients?.firstOrNull())
        return session.user
    }

    suspend fun resendVerificationEmail(email: String) {
        // Any is the response type because the body is not used.
        call(Request.Method.POST, "identity/verification-email", Any::class.java, mapOf("email" to email))
    }

    suspend fun userStatus(email: String): UserStatus =
        if (call(Request.Method.GET, "identity/users?email=" + Uri.encode(email), EmailCheck::class.java).exists) {
            UserStatus.ExistingUser
        } else {
            UserStatus.NewUser
        }

    suspend fun createAccount(request: CreateAccountRequest) {
        call(Request.Method.POST, "identity/users", Any::class.java, request)
    }

    suspend fun loginProviders(): LoginProviders = call(Request.Method.GET, "identity/providers", LoginProviders::class.java)

    suspend fun countries(): List<Country> = call(Request.Method.GET, "countries", Countries::class.java).countries

    /** The platform's page where a client sets a new password. */
    fun passwordResetUrl(): Uri = Uri.parse(DebugSettings.getPlatformUrl() + "identity/password-reset")

    private suspend fun <T> call(
        method: Int, path: String, type: Class<T>, body: Any? = null, email: String = "", password: String = "",
    ): T = try {
        awaitRequest { listener, errorListener -> PlatformRequest(method, path, type, body, listener, errorListener) }
    } catch (error: VolleyError) {
        // Only no-connection and timeout errors become NetworkError. Every other Volley error,
        // server error responses included, becomes an ApiException built from the response body.
        throw if (error is NoConnectionError || error is TimeoutError) NetworkError(error) else refusal(error, email, password)
    }

    private fun refusal(error: VolleyError, email: String, password: String): ApiException {
        // The body is read as UTF-8 JSON. A missing response, empty data or malformed JSON all
        // give an empty Refusal instead of throwing.
        val refusal = error.networkResponse?.data
            ?.let { runCatching { PlatformRequest.GSON.fromJson(String(it, Charsets.UTF_8), Refusal::class.java) }.getOrNull() }
            ?: Refusal()
        // Field errors take precedence: when the body has an errors list, even an empty one, the
        // response is ValidationErrors, and errorCode is then used only for ApiError.
        val response = refusal.errors?.let { fields -> ErrorResponse.ValidationErrors(fields.map { it.toValidationError() }) }
            ?: ErrorResponse.Message(refusal.errorCode.orEmpty(), refusal.message.orEmpty())
        return ApiException(ApiError.of(refusal.errorCode, email, password, refusal.studioId, refusal.userId), response)
    }

    /**
     * An unknown field name keeps the platform's message as CustomMessage, and a null message
     * becomes empty text.
     */
    private fun FieldError.toValidationError(): ValidationError = when (field) {
        "email" -> ValidationError.EmailInvalid
        "firstName" -> ValidationError.FirstNameMissing
        "lastName" -> ValidationError.LastNameMissing
        "countryCode" -> ValidationError.CountryUnselected
        else -> ValidationError.CustomMessage(message.orEmpty())
    }
}
