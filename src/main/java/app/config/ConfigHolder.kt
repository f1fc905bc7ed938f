/*
 * Exposes static configuration through a companion object: the default config instance plus fixed
 * site and API credential strings.
 */
package app.config

import config.DefaultConfig
import config.DefaultConfigImpl

class ConfigHolder {
    companion object {
        /**
         * A getter, so every access reads DefaultConfigImpl.INSTANCE anew.
         */
        val DEFAULT: DefaultConfig get() = DefaultConfigImpl.INSTANCE
        fun getSiteId(): String = "32189"
        fun getApiKey(): String = "YOUR_API_KEY"
        fun getApiSecret(): String = ""
        fun getOptionalToken(): String = ""
    }
}
