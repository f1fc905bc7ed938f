package app.debug

import android.content.Context
import com.weldaza.spineandextremetiescenter.R

/**
 * Settings a debug run may change: the platform's base URL, which the system property
 * "platform.url" points elsewhere (the tests and the start command point it at the platform stand-in).
 */
object DebugSettings {
    private var platformUrl: String? = null

    @JvmStatic
    fun setup(context: Context, enabled: Boolean) {
        // The property counts here only when enabled, but getPlatformUrl reads it again on every
        // call, so a set property wins there anyway.
        val override = if (enabled) System.getProperty("platform.url") else null
        platformUrl = override ?: context.getString(R.string.platform_url)
    }

    /** The platform's base URL, ending with a slash. */
    @JvmStatic
    fun getPlatformUrl(): String = (System.getProperty("platform.url") ?: platformUrl).orEmpty().let {
        if (it.endsWith("/")) it else "$it/"
    }
}
