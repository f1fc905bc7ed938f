package branding

import android.content.Context
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.theme.getThemeColor
import com.weldaza.spineandextremetiescenter.R

/** Gives the browser tab the studio's colours. */
fun CustomTabsIntent.Builder.branded(context: Context): CustomTabsIntent.Builder =
    setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder().setToolbarColor(context.getThemeColor(R.attr.colorPrimary)).build()
    )
