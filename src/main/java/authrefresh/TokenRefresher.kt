package authrefresh

import authconfig.TokenState
import authtoken.TokenManager

/** The token to send: the current one, or a new one once the platform has refused it. */
class TokenRefresher(private val tokenManager: TokenManager, private val tokenState: TokenState) {
    fun accessToken(): String? =
        (if (tokenState.isRefused) refreshed() else tokenManager.token())?.accessToken

    /** A new token, replacing the refused one. */
    fun refreshedAccessToken(): String? = refreshed()?.accessToken

    /**
     * The refused mark is cleared even when refresh returns null, so the next request starts from
     * token() again.
     */
    private fun refreshed() = tokenManager.refresh().also { tokenState.isRefused = false }
}
