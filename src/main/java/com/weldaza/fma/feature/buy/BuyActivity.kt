/*
 * Hosts the buy flow's navigation graph and, on first creation only, picks its start destination
 * from the launching intent's extras. Those same extras become the start destination's arguments.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.findNavController

import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.spineandextremetiescenter.R

class BuyActivity : BmaAppCompatActivity() {

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)

        // Only on first creation; on recreation the navigation state restored by the controller is
        // kept rather than replaced by a freshly set graph.
        if (savedInstanceState == null) {
            // With no extras at all, the graph is left with the start destination declared in the
            // layout.
            val args = intent.extras

            // navigation graph
            args?.let { extras ->
                val navController = findNavController(R.id.posCategoriesFragment)
                val navGraph = navController.graph

                // A missing useSoapVersion key reads as false, so the POS services screen is the
                // default start.
                if (extras.getBoolean("useSoapVersion")) {
                    navGraph.setStartDestination(R.id.buyServicesFragmentSoap)
                } else {
                    navGraph.setStartDestination(R.id.buyServicesFragmentPos)
                }

                navController.setGraph(navGraph, extras)
            }
        }
    }
}
