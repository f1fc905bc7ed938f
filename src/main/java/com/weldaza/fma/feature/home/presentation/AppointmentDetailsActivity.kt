/*
 * Shows appointment details by hosting a nested navigation graph. It reads the visit and site ids
 * from the launch arguments, inflates a layout holding a NavHostFragment, and installs the
 * appointment details graph with start arguments built by AppointmentDetailsGraphBuilder.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.binding.AppointmentDetailsBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.fragments.AppointmentDetailsGraphBuilder
import com.weldaza.spineandextremetiescenter.R

class AppointmentDetailsActivity : BmaAppCompatActivity() {

    private val navArgs by navArgs<AppointmentDetailsArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = AppointmentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the inflated layout has no NavHostFragment under this id, so
        // setContentView must run first.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val graphBuilder = AppointmentDetailsGraphBuilder.Factory.of(
            appointmentVisitID = navArgs.appointmentVisitId,
            siteId = navArgs.siteId
        ).create(isAutomaticBackHandlingEnabled = true)

        navHost.navController.setGraph(R.navigation.appointment_details_nav, graphBuilder.build())
    }
}
