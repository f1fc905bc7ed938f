package app.preferences

import app.config.ConfigHolder

/**
 * The branded app's fixed settings: the studio's site on the platform and its API key.
 */
class AppSettings private constructor() {
    val siteId: String = ConfigHolder.getSiteId()
    val apiKey: String = ConfigHolder.getApiKey()

    companion object {
        // Built when the class is first used, so ConfigHolder must hold its values by then; later
        // changes to ConfigHolder are not seen.
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
