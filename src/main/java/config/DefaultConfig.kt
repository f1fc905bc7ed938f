package config

import app.sdk.ApiSdk
import com.weldaza.spineandextremetiescenter.R

/** The app's own configuration: its name as its users see it. */
interface DefaultConfig {
    fun getAppName(): String
}

/**
 * The constructor is private, so INSTANCE is the only one.
 */
class DefaultConfigImpl private constructor() : DefaultConfig {
    /**
     * Read from the SDK's context on each call, so it follows that context's current resources.
     */
    override fun getAppName(): String = ApiSdk.getContext().getString(R.string.app_name)

    companion object {
        @JvmField
        val INSTANCE: DefaultConfig = DefaultConfigImpl()
    }
}
