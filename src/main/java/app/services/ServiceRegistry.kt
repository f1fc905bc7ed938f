/*
 * Static slots filled by registerOkHttpClient and registerPickASpotApi and then marked started.
 * The setters are private, so the register methods and start are the only writers.
 */
package app.services

import com.mindbodyonline.pickaspot.api.PickASpotApi
import okhttp3.OkHttpClient

/**
 * Hands the app's HTTP client and services to the platform libraries that need them.
 */
object ServiceRegistry {
    @JvmStatic
    var okHttpClient: OkHttpClient? = null
        private set

    @JvmStatic
    var pickASpotApi: PickASpotApi.Service? = null
        private set

    @JvmStatic
    var started = false
        private set

    @JvmStatic
    fun registerOkHttpClient(client: OkHttpClient) {
        okHttpClient = client
    }

    @JvmStatic
    fun registerPickASpotApi(api: PickASpotApi.Service) {
        pickASpotApi = api
    }

    @JvmStatic
    fun start() {
        // start throws IllegalStateException when no HTTP client was registered; pickASpotApi may
        // still be null.
        checkNotNull(okHttpClient) { "No HTTP client registered" }
        started = true
    }
}
