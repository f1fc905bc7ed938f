@file:JvmName("ToolbarKt2")

package app.ui.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import toolbar.setupNavController as setupWithTopLevels

/** The toolbar of a screen of the main navigation: up, except on the tabs' own screens. */
fun setupNavController(toolbar: Toolbar, navController: NavController) = toolbar.setupWithTopLevels(navController)

/** The toolbar with the screen's title and up to where the graph leads back. */
fun setupWithNavController(toolbar: Toolbar, navController: NavController) =
    NavigationUI.setupWithNavController(toolbar, navController)
