package interceptor

import app.preferences.AppSettings
import app.sdk.ApiSdk
import core.NetworkMonitor
import network.OfflineException
import okhttp3.Interceptor
import okhttp3.Response

/** Fails a request at once when the device is offline. */
class NetworkMonitorInterceptor(private val networkMonitor: NetworkMonitor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The check runs before the request leaves, so an offline device gets OfflineException at
        // once rather than a timeout.
        if (!networkMonitor.isOnline) throw OfflineException()
        return chain.proceed(chain.request())
    }
}

/** Sends the app's user agent with each request. */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    /**
     * header() replaces any User-Agent already set rather than adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}

/** Sends the studio's site and the app's API key with each request, as the platform asks. */
object HeadersInterceptor : Interceptor {
    /**
     * Both values are read at each request, so a change of site or key applies to the next
     * request.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("SiteId", ApiSdk.getSiteId())
            .header("Api-Key", AppSettings.getInstance().apiKey)
            .build()
    )
}
