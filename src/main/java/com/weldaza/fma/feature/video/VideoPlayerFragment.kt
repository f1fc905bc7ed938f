/*
 * Plays one video described by a VideoPlayerView that comes in through the arguments. The view
 * model, keyed by that video's id, owns the player: it is handed to the player view in
 * onViewCreated and detached in onDestroyView. A thumbnail covers the player while it is loading
 * or not started, and an overlay over the darkened thumbnail offers resume, share or replay. Which
 * one appears depends on the last known position fetched at start and on later player state
 * updates. Landscape orientation switches to fullscreen, hiding the system bars and the host's
 * navigation through a shared FullscreenController, and onDestroyView restores them.
 */
package com.weldaza.fma.feature.video

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.binding.VideoPlayerBinding
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.navigation.FullscreenController
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.spineandextremetiescenter.R
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.logging.Logger
import display.VideoPlayerUtils
import model.GymInfo
import model.LastKnownVideo

class VideoPlayerFragment : Fragment(R.layout.fragment_video_player) {

    private val navArgs by navArgs<VideoPlayerArgs>()
    /**
     * The id is passed as a Koin parameter when the view model is first created, so the navigation
     * arguments must already be readable at that point.
     */
    private val viewModel by viewModel<VideoPlayerViewModel> {
        parametersOf(videoPlayerView.videoId)
    }
    /**
     * Obtained from the activity's scope, so the host sees the navigation visibility set here.
     */
    private val fullscreenController by sharedViewModel<FullscreenController>()
    private var binding: VideoPlayerBinding? = null

    private val videoPlayerView: VideoPlayerView
        get() = navArgs.videoPlayerView

    private fun enterFullscreen() {
        fullscreenController.isNavigationVisible = false
        // API 30 and later hide the bars through WindowInsetsController and let a swipe show them
        // briefly, while older versions use FLAG_FULLSCREEN. FLAG_LAYOUT_NO_LIMITS is added in
        // both cases.
        if (Build.VERSION.SDK_INT >= 30) {
            activity?.window?.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    private fun onPlayerStateChanged(state: GymInfo) {
        Logger.tag("PlayerState").debug(state.toString())
        // Only the Loaded state acts: it passes false to pausePlayback and shows the share
        // overlay.
        if (state is GymInfo.Loaded) {
            viewModel.pausePlayback(false)
            showShareState()
        }
    }

    private fun onPlaybackStateReady(binding: VideoPlayerBinding, state: LastKnownVideo) {
        Logger.tag("InitialState").debug("State Ready = $state")

        // The resume or finished overlay is offered only when the player is not already playing,
        // for example when the view is recreated during playback.
        if (!viewModel.videoPlayer.isPlaying) {
            when (state) {
                is LastKnownVideo.Resume -> {
                    showResumeState(state.position)
                    // Resume reloads the URL, seeks to the saved position in milliseconds, then
                    // hides the overlay.
                    binding.videoCompletedActions.resumeOrShareButton.setOnClick {
                        viewModel.loadVideo(videoPlayerView.videoPlaybackUrl)
                        viewModel.videoPlayer.seekTo(state.position)
                        binding.videoCompletedActions.videoCompletedActions.isVisible = false
                    }
                }

                is LastKnownVideo.Finished -> {
                    showShareState()
                }

                is LastKnownVideo.Unstarted -> {
                    // Nothing to do: the video has not been started yet.
                }
            }
        }
        // Removing the observers after the first delivery means the initial state is applied once
        // per view.
        viewModel.videoStateLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // While loading, the thumbnail covers the player and stays clickable.
        setThumbnailVisible(isLoading, true)
    }

    private fun shareVideo() {
        // Nothing happens if the view or context is gone, or if createShareIntent returns null.
        binding?.let {
            val context = context
                ?: return
            viewModel.createShareIntent(
                context,
                videoPlayerView.videoTitle,
                videoPlayerView.instructor,
                it.videoThumbnail.drawable
            )?.let(::startActivity)
        }
    }

    private fun exitFullscreen() {
        // Reverses enterFullscreen: the host navigation comes back, the layout flag is cleared,
        // and the bars are shown.
        fullscreenController.isNavigationVisible = true
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (Build.VERSION.SDK_INT >= 30) {
            activity?.window?.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Showing the overlay also shows the thumbnail as non-clickable, hides the play icon and
     * darkens the thumbnail. Hiding the overlay leaves the colour filter in place.
     */
    private fun setCompletedOverlay(isVisible: Boolean) {
        binding?.apply {
            setThumbnailVisible(true, false)
            videoCompletedActions.videoCompletedActions.isVisible = isVisible
            videoThumbnailPlay.isVisible = false
            if (isVisible) {
                videoThumbnail.setColorFilter(
                    ContextCompat.getColor(
                        videoThumbnail.context,
                        R.color.videoDarkOverlay
                    ), PorterDuff.Mode.DARKEN
                )
            }
        }
    }

    private fun showShareState() {
        binding?.videoCompletedActions?.apply {
            resumeOrShareButton.setOnClick {
                shareVideo()
            }
            setCompletedOverlay(true)
            resumeOrShareButton.text = getString(R.string.video_button_label_share)
            // A finished video shows the progress bar full.
            linearProgress.setProgress(100)
        }
    }

    private fun showResumeState(resumePosition: Long) {
        setCompletedOverlay(true)
        // The position is in milliseconds and the duration in seconds; for example, 45000 ms of a
        // 180 s video gives 45 / 180 × 100 = 25.
        val resumePercentage = (resumePosition / 1000.0 / videoPlayerView.durationSeconds) * 100
        binding?.videoCompletedActions?.apply {
            resumeOrShareButton.text = getString(R.string.video_button_label_resume)
            linearProgress.setProgress(resumePercentage.roundToInt())
        }
    }

    private fun setAspectRatioMode(aspectRatio: Float) {
        // A ratio below 1 (portrait, such as 9/16 = 0.5625) zooms to fill the frame; wider videos
        // are fitted whole.
        binding?.videoPlayerView?.resizeMode =
            if (aspectRatio < 1.0f) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    private fun setThumbnailVisible(isVisible: Boolean, isClickable: Boolean) {
        binding?.apply {
            videoThumbnailContainer.isVisible = isVisible
            videoThumbnailContainer.isEnabled = isClickable
            // The thumbnail and the player view are kept mutually exclusive.
            videoPlayerView.isGone = isVisible
            // Inside apply, videoPlayerView would mean the binding's view, so the qualified
            // receiver reaches the argument instead.
            VideoPlayerUtils.attach(this@VideoPlayerFragment.videoPlayerView, videoThumbnail)
            viewModel.pausePlayback(!isVisible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player belongs to the view model and outlives this view, so it is detached before
        // the binding is dropped.
        binding?.videoPlayerView?.setPlayer(null)
        binding = null
        // Leaving the screen restores the system bars and navigation even if it was in fullscreen.
        exitFullscreen()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The view model is asked to pause after a delay rather than pausing right away.
        viewModel.pauseWithDelay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = VideoPlayerBinding.bind(view)
        // Checked on each view creation, so the fullscreen state follows the orientation whenever
        // the view is rebuilt.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen()
        } else {
            exitFullscreen()
        }
        binding.videoPlayerView.player = viewModel.videoPlayer
        setAspectRatioMode(videoPlayerView.aspectRatio)
        // Tapping the thumbnail and pressing replay both load the URL from the start.
        binding.videoThumbnailContainer.setOnClick {
            viewModel.loadVideo(videoPlayerView.videoPlaybackUrl)
        }
        binding.videoCompletedActions.replayButton.setOnClick {
            viewModel.loadVideo(videoPlayerView.videoPlaybackUrl)
            setCompletedOverlay(false)
        }
        viewModel.gymInfoLiveData.observe(viewLifecycleOwner, ::onPlayerStateChanged)
        // Receives the result of the fetch started below; onPlaybackStateReady removes this
        // observer after its first call.
        viewModel.videoStateLiveData.observe(viewLifecycleOwner) { this.onPlaybackStateReady(binding, it) }
        viewModel.loading.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.fetchLastKnownVideoPosition(videoPlayerView.videoId)
        this.binding = binding
    }

}
