package connclient

import android.content.Context
import com.android.volley.RequestQueue
import connaccess.ConnV3AccessParams
import mbdata.MbDataService

/** The client of the Connect v3 API: its requests go through [requestQueue]; one client for the app. */
class ConnV3Client private constructor(
    val accessParams: ConnV3AccessParams,
    val requestQueue: RequestQueue,
    val context: Context,
) {
    /** Who renews the user's token when the API refuses it. */
    var tokenRefreshDelegate: MbDataService? = null
        /**
         * Only setTokenRefreshDelegate writes it; it stays null until then.
         */
        private set

    fun setTokenRefreshDelegate(delegate: MbDataService) {
        tokenRefreshDelegate = delegate
    }

    companion object {
        private var instance: ConnV3Client? = null

        /**
         * The first call's arguments win, and later calls get the same client whatever they pass.
         * Synchronized keeps two threads from building two clients. Only the application context
         * is kept.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(accessParams: ConnV3AccessParams, requestQueue: RequestQueue, context: Context): ConnV3Client =
            instance ?: ConnV3Client(accessParams, requestQueue, context.applicationContext).also { instance = it }
    }
}
