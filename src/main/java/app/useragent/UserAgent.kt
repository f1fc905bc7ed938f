package app.useragent

import android.content.res.Resources
import android.os.Build
import app.config.ConfigHolder
import java.util.Locale

/**
 * Helper class to generate user agent header value
 */

class UserAgent {

    companion object UserAgentBuilder {
        /**
         * The current system locale code
         */
        private val locale: String = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                // Only the first locale of the system list is used.
                Resources.getSystem().configuration.locales.get(0).toString()
            }
            else -> {
                @Suppress("DEPRECATION")
                Resources.getSystem().configuration.locale.toString()
            }
        }

        /**
         * Return the user agent: app name, version name and build number, followed by the
         * Android version, the locale and the device name
         *
         * @return user agent with build name
         */
        fun getUserAgent(): String {
            // Version and build number are fixed here, giving "5.3.3 Build 530301". Locale.US
            // keeps the digits ASCII.
            val build = String.format(
                Locale.US, "%1\$s Build %2\$d", "5.3.3",
                530301
            )
            val version = Build.VERSION.RELEASE
            val language = locale
            val model = getDeviceName()
            // For example "Name/5.3.3 Build 530301 (Linux; Android 13; en_US; Google Pixel 7)
            // Mobile Engage".
            return "${ConfigHolder.DEFAULT.getAppName()}/$build (Linux; Android $version; $language; $model) Mobile Engage"
        }


        /**
         * @return The device name, used as marking on the phone
         */
        @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
        private fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return when {
                // Avoids repeating the manufacturer. The check is case-sensitive, so "Google" with
                // "Pixel 7" gives "Google Pixel 7".
                model.startsWith(manufacturer) -> model
                else -> "$manufacturer $model"
            }
        }
    }
}
