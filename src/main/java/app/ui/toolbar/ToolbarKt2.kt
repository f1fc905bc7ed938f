@file:JvmName("ToolbarKt2")

package app.ui.toolbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.weldaza.spineandextremetiescenter.R
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import toolbar.setupNavController as setupWithTopLevels

/** The toolbar of a screen of the main navigation: up, except on the tabs' own screens. */
fun setupNavController(toolbar: Toolbar, navController: NavController) = toolbar.setupWithTopLevels(navController)

/** A screen that stands alone in its activity: the toolbar's navigation button closes it ([onClose]). */
fun setCloseNavigation(toolbar: Toolbar, onClose: View.OnClickListener) {
    // The close icon takes the place of any up arrow.
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
    // Replaces any earlier navigation listener, so the button then only calls onClose, whatever
    // navigation had set up before.
    toolbar.setNavigationOnClickListener(onClose)
}

/** The toolbar with the screen's title and up to where the graph leads back. */
fun setupWithNavController(toolbar: Toolbar, navController: NavController) =
    NavigationUI.setupWithNavController(toolbar, navController)
