package authtoken

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit

/** An access token and when it stops being good (epoch milliseconds). */
data class Token(val accessToken: String = "", val refreshToken: String? = null, val expiresAt: Long = 0) {
    /**
     * A token with the default expiresAt of 0 counts as expired at once.
     */
    val isExpired: Boolean get() = System.currentTimeMillis() >= expiresAt
}

/** Where a token is kept between runs. */
interface TokenStorage {
    val token: Token?

    suspend fun saveToken(token: Token)

    fun clear()
}

/** Where a new token comes from, given the one held (for a refresh). */
fun interface TokenRemote {
    suspend fun fetch(current: Token?): Token
}

/**
 * Hands out a good token: the one kept while it lasts, else a new one from [remote] (waiting at most
 * [timeoutDuration] [timeUnit]). When no new one comes, the kept one is dropped and [tokenDroppedListener] told.
 */
class TokenManager(
    private val storage: TokenStorage,
    private val remote: TokenRemote,
    private val tokenDroppedListener: () -> Unit,
    private val timeoutDuration: Long,
    private val timeUnit: TimeUnit,
) {
    /**
     * Both methods lock this instance, so threads finding the token expired wait while one
     * fetches, then get the token it saved.
     */
    @Synchronized
    fun token(): Token? = storage.token?.takeUnless { it.isExpired } ?: refresh()

    @Synchronized
    fun refresh(): Token? = try {
        runBlocking {
            // runBlocking holds the calling thread, and the lock, until the fetch ends or times
            // out; the new token is saved before it is returned.
            withTimeout(timeUnit.toMillis(timeoutDuration)) { remote.fetch(storage.token) }.also { storage.saveToken(it) }
        }
    } catch (e: Exception) {
        // Any failure, the timeout included, clears the kept token, so the next fetch gets no
        // current token.
        storage.clear()
        tokenDroppedListener()
        null
    }
}
