package com.weldaza.fma.feature.navigation

import android.view.Menu
import androidx.lifecycle.whenStarted
import androidx.navigation.NavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.spineandextremetiescenter.R
import kotlinx.coroutines.flow.FlowCollector

/** Puts the tabs in the main screen's bottom bar, each opening its part of the navigation graph. */
class NavigationCollector(
    private val activity: BottomNavigationActivity,
    private val navController: NavController,
) : FlowCollector<List<BottomNavTab>> {
    /**
     * whenStarted suspends until the activity is at least started, so a list emitted earlier waits
     * here rather than touching the bar before the screen is shown.
     */
    override suspend fun emit(value: List<BottomNavTab>) = activity.lifecycle.whenStarted {
        // the bar is there once the screen is shown
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Every emission rebuilds the menu from scratch; without the clear, the tabs of each new
        // list would be added after the old ones. The list index gives each tab its order.
        bar.menu.clear()
        value.forEachIndexed { order, tab ->
            bar.menu.add(Menu.NONE, tab.menuItemId, order, tab.titleRes).setIcon(tab.iconRes)
        }
        // Tied again after every rebuild, so the new items reach their destinations by menuItemId.
        bar.setupWithNavController(navController)
    }
}
