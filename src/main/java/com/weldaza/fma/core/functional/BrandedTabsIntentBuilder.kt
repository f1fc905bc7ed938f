package com.weldaza.fma.core.functional

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.browser.customtabs.CustomTabsIntent
import com.weldaza.spineandextremetiescenter.R
import branding.branded

class BrandedTabsIntentBuilder(
    appContext: Context,
    @StyleRes styleRes: Int = R.style.FitnessBmaTheme
) {
    /**
     * Every intent from this builder is branded with this themed context, not the raw app context.
     */
    private val themedContext = ContextThemeWrapper(appContext, styleRes)

    /**
     * Builds a branded [CustomTabsIntent] instance to be used for interaction with the Custom Tabs.
     *
     * By default, the [CustomTabsIntent.Builder.setShowTitle] will be enabled.
     *
     * The optional Builder function parameter may be used to alter the instance of the [CustomTabsIntent.Builder].
     *
     * For example, the web url title may be hidden:
     *     builder { setShowTitle(false) }
     *
     * @param builder an optional function to manipulate the [CustomTabsIntent.Builder].
     *
     * @return a branded [CustomTabsIntent]
     */
    fun buildIntent(builder: (CustomTabsIntent.Builder) -> Unit = DefaultBuilderAction) : CustomTabsIntent {
        val builderInstance = CustomTabsIntent.Builder().branded(themedContext)
        // Runs after branding, so the caller's action can override what branded() set.
        builder.invoke(builderInstance)
        return builderInstance.build()
    }

    /**
     * A custom builder passed to buildIntent replaces this action rather than adding to it.
     */
    private val DefaultBuilderAction: CustomTabsIntent.Builder.() -> Unit = {
        setShowTitle(true)
    }
}
