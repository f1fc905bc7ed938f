/*
 * Shows one video's details by passing the launch argument videoId to VideoDirections. The built
 * start arguments are then used to install the video details graph in the layout's
 * NavHostFragment.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.binding.VideoDetailsBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.video.VideoDirections
import com.weldaza.spineandextremetiescenter.R

class VideoDetailsActivity : BmaAppCompatActivity() {

    private val navArgs by navArgs<VideoDetailsArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = VideoDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val graphBuilder = VideoDirections.Factory.of(
            videoId = navArgs.videoId
        ).create(isAutomaticBackHandlingEnabled = true)

        // The second argument supplies the start destination's arguments, so the graph's first
        // screen receives the video id prepared above.
        navHost.navController.setGraph(R.navigation.video_details_nav, graphBuilder.build())
    }
}
