package connaccess

import app.debug.DebugSettings
import com.mindbodyonline.connect.utils.Endpoint

/** Where the Connect v3 API of [endpoint]'s environment answers. */
class ConnV3AccessParams(val endpoint: Endpoint) {
    /**
     * Read on every access, not stored; [endpoint] plays no part in it.
     */
    val baseUrl: String get() = DebugSettings.getPlatformUrl()
}
