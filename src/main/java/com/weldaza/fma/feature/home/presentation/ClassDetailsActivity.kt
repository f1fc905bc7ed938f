/*
 * Shows class details by hosting a nested navigation graph. The class instance id, site id and
 * enrollment flag from the launch arguments go to ClassDetailsGraphBuilder, whose built arguments
 * start the class details graph inside the layout's NavHostFragment.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.binding.ActivityClassDetailsBinding
import com.weldaza.fma.feature.book.ClassDetailsGraphBuilder
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.spineandextremetiescenter.R

class ClassDetailsActivity: BmaAppCompatActivity() {

    /**
     * Resolved lazily from the activity's intent extras on first use, which here is inside
     * onCreate.
     */
    private val navArgs by navArgs<ClassDetailsArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityClassDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val graphBuilder = ClassDetailsGraphBuilder.Factory.of(
            classInstanceId = navArgs.classInstanceId,
            siteId = navArgs.siteId,
            isEnrollment = navArgs.isEnrollment
        ).create(isAutomaticBackHandlingEnabled = true)

        navHost.navController.setGraph(R.navigation.class_details_nav, graphBuilder.build())
    }
}
