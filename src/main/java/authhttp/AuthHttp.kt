package authhttp

import authrefresh.TokenRefresher
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/** Sends each request with the current token. */
class AuthInterceptor(private val tokenRefresher: TokenRefresher) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no token, the request goes out without an Authorization header instead of failing.
        val token = tokenRefresher.accessToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}

/** Answers the platform's refusal of a token: once, with a new token; then gives up. */
class AuthAuthenticator(private val tokenRefresher: TokenRefresher) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A prior response means this request was already retried once; returning null stops
        // OkHttp from retrying and hands back the 401.
        if (response.priorResponse != null) return null
        val token = tokenRefresher.refreshedAccessToken() ?: return null
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }
}
