/*
 * Hosts the staff navigation graph: after inflating the layout, it looks up the NavHostFragment
 * and installs staff_nav, passing the launching intent's extras as arguments to the graph's start
 * destination.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.spineandextremetiescenter.R

class StaffActivity : BmaAppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_staff)
    val host = supportFragmentManager.findFragmentById(R.id.staffNavHostFragment) as NavHostFragment
    host.navController.setGraph(R.navigation.staff_nav, intent.extras)
  }
}
