package app.locale

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object LocaleUtils {
    /** The locale a language setting names, such as "es" or "en-GB"; the device's own when the setting is empty. */
    @JvmStatic
    fun parseLocale(language: String?): Locale =
        if (language.isNullOrBlank()) {
            // The system resources give the device's locale even when the app's configuration has
            // another; the default locale is only the fallback.
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()
        } else {
            // Underscores become hyphens, so "en_GB" reads as the tag "en-GB".
            Locale.forLanguageTag(language.replace('_', '-'))
        }
}
