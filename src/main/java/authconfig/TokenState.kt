package authconfig

import okhttp3.OkHttpClient

/** Whether the platform has refused the token in use, so that the next request gets a new one. */
class TokenState {
    /**
     * Volatile, so a refusal marked on one request's thread is seen by the next request on
     * another.
     */
    @Volatile
    var isRefused: Boolean = false
}

/** Prepares [builder] for requests with a token: an answer of 401 marks the token refused in [tokenState]. */
fun configure(builder: OkHttpClient.Builder, tokenState: TokenState): OkHttpClient.Builder =
    builder.addNetworkInterceptor { chain ->
        chain.proceed(chain.request()).also { if (it.code == 401) tokenState.isRefused = true }
    }
