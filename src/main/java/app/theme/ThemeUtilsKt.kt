/*
 * Context extensions for locale and theme. applyLanguage returns a context configured with the
 * user's stored language. The other helpers resolve theme attributes into a color, a font or a
 * tinted drawable.
 */
@file:JvmName("ThemeUtilsKt")

package app.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.LocaleList
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.PreferenceManager
import app.locale.LocaleUtils
import app.logging.Logger
import com.weldaza.spineandextremetiescenter.R
import java.util.Locale

/**
 * Apply the selected language for a context.
 */
fun Context.applyLanguage(): Context {
    // An empty string is the fallback when no language was stored. LocaleUtils.parseLocale
    // interprets it.
    val selectedLanguage = PreferenceManager.getDefaultSharedPreferences(this)
        .getString(getString(R.string.preference_key_language), "")
    Logger.d("Language selected: %s", selectedLanguage)
    val configuration = Configuration()
    val locale = LocaleUtils.parseLocale(selectedLanguage)
    // Also changes the JVM-wide default, so later Locale.getDefault() formatting follows the
    // choice.
    Locale.setDefault(locale)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.setLocales(LocaleList(locale))
    } else {
        @Suppress("DEPRECATION")
        configuration.locale = locale
    }
    // Callers must use the returned context, since this context itself is left unchanged.
    return createConfigurationContext(configuration)
}

/**
 * Get a color from a theme attribute, for example `R.attr.colorPrimary`
 */
@ColorInt
fun Context.getThemeColor(@AttrRes attribute: Int): Int {
    val tv = TypedValue()
    // resolveRefs=true follows attribute references to the final value. The boolean result is
    // ignored, so an unresolved attribute yields 0.
    theme.resolveAttribute(attribute, tv, true)
    return tv.data
}

@FontRes
private fun Context.resolveFontResource(@AttrRes attribute: Int): Int {
    val tv = TypedValue()
    theme.resolveAttribute(attribute, tv, true)
    // An unresolved attribute gives resource id 0.
    return tv.resourceId
}

/**
 * Fetches a light typeface within the current context.
 */
fun Context.getLightTypeface(): Typeface? {
    // Any exception from font loading, including one caused by an unresolved attribute, is turned
    // into null.
    return try {
        ResourcesCompat.getFont(this, resolveFontResource(R.attr.appFontFamilyLight))
    } catch (e: Exception) {
        null
    }
}

/**
 * Get a tinted vector resource. Similar to Android's AppCompat Drawable inflation, but instead
 * you can preform tint dynamically.
 */
fun Context.getTintedDrawable(@ColorInt color: Int, @DrawableRes drawable: Int) =
    AppCompatResources.getDrawable(this, drawable)?.also {
        // Returns null instead of tinting when the drawable cannot be loaded.
        DrawableCompat.setTint(it, color)
    }
