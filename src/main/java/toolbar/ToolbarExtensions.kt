/*
 * These helpers wire a Toolbar's navigation button either to a NavController or to a
 * caller-supplied listener with a back or close icon. The icon setters return the same Toolbar so
 * calls can be chained. Each icon path goes through setNavigationIcon, which tints and
 * auto-mirrors the drawable. The JvmName lets Java callers reach them as static ToolbarHelper
 * methods.
 */
@file:JvmName("ToolbarHelper")

package toolbar

import android.graphics.PorterDuff
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.weldaza.spineandextremetiescenter.R
import app.theme.getThemeColor

/**
 * Sets up the [Toolbar] with the given [navController], using the app's top level
 * destinations of the navigation graph.
 */
fun Toolbar.setupNavController(navController: NavController) {
    val topLevelDestinations = TopLevelDestinations.from(navController)

    // With no openable layout, top-level destinations get no drawer icon. The fallback returning
    // false reports an up press the NavController could not handle as unhandled.
    val configuration = AppBarConfiguration.Builder(topLevelDestinations)
        .setOpenableLayout(null)
        .setFallbackOnNavigateUpListener { false }
        .build()

    setupWithNavController(navController, configuration)
}

/**
 * Configures Back navigation on the toolbar
 */
fun Toolbar.setBackNavigation(navigationOnClickListener: View.OnClickListener): Toolbar {
    setNavigationIcon(R.drawable.ic_arrow_back_white_24dp, navigationOnClickListener)
    return this
}

fun Toolbar.setCloseNavigation(listener: View.OnClickListener?): Toolbar {
    setNavigationIcon(R.drawable.ic_close_white_24dp, listener)
    return this
}

fun Toolbar.setCloseNavigationAction(func: (View) -> Unit): Toolbar {
    return setCloseNavigation(View.OnClickListener { func(it) })
}

fun Toolbar.setNavigationIcon(@DrawableRes icon: Int, listener: View.OnClickListener?): Toolbar {
    val iconResource = ContextCompat.getDrawable(context, icon)
    // A missing drawable leaves iconResource null, which clears the icon while the listener is
    // still set. Auto-mirroring flips the arrow in right-to-left layouts.
    iconResource?.apply {
        DrawableCompat.setAutoMirrored(this, true)
        setColorFilter(
            context.getThemeColor(R.attr.brandContrastingColor),
            PorterDuff.Mode.SRC_ATOP
        )
    }
    navigationIcon = iconResource
    setNavigationOnClickListener(listener)
    return this
}
