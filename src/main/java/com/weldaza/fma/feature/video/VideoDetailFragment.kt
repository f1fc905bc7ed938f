/*
 * Shows one video's detail screen: it reads the video id from the navigation arguments, asks the
 * view model to load it, and reacts to the result either by embedding a player fragment and
 * filling the text views or by showing an error dialog. The view binding is stored only from the
 * end of onViewCreated until onDestroyView, so bindVideo reaches it through a null check. Error
 * dialogs share one tag, so a new one replaces any that is still showing. Their buttons either
 * retry the load or leave the screen, finishing the activity when there is nothing to pop.
 */
package com.weldaza.fma.feature.video

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.binding.DetailFragmentBinding
import toolbar.setCloseNavigationAction
import mapper.VideoDetailMapper
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.spineandextremetiescenter.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.AnalyticsParam
import analytics.AnalyticsScreens
import analytics.AnalyticsSection
import com.weldaza.fma.util.AnalyticsTracker
import domain.Video
import errors.NetworkError

class VideoDetailFragment : Fragment(R.layout.fragment_video_detail) {

    private val viewModel by viewModel<VideoDetailViewModel>()
    private val navArgs by navArgs<VideoDetailArgs>()
    private var binding: DetailFragmentBinding? = null

    private val video: String?
        get() = navArgs.videoId

    private fun bindVideo(video: Video) {
        // The tag check stops a second player from being added when a result is delivered again,
        // for example after a successful retry or when the child fragment was restored with the
        // view.
        if (childFragmentManager.findFragmentByTag("video_player") == null) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.exoplayerFrame,
                    VideoPlayerFragment().apply {
                        // The player gets its data only through this arguments bundle, built from
                        // the mapped video.
                        arguments = VideoPlayerArgs(VideoDetailMapper.toVideoPlayerView(video)).toBundle()
                    },
                    "video_player"
                )
                .commit()
        }
        binding?.let {
            val context = it.root.context
            val info = VideoDetailMapper.toVideoDetail(video, context)
            it.videoDifficulty?.text = info.difficulty.label
            // Unset compound drawables are null entries in the array
            it.videoDifficulty?.compoundDrawablesRelative?.filterNotNull()?.forEach { drawable ->
                drawable.setTint(info.difficulty.tint)
            }
            it.videoTitle?.text = info.title
            it.videoInstructorCategory?.text = info.instructorCategory
            it.videoDescription?.text = info.description

            // The toolbar shows the raw video title, while the title text view shows the mapped
            // one.
            it.toolbar?.toolbar?.title = video.title
        }
    }

    /**
     * A failure goes through showError, which picks the dialog by the error's type.
     */
    private fun onResultChanged(result: Result<Video>) {
        when (result) {
            is Result.Success -> bindVideo(result.value)
            is Result.Failure -> showError(result.error)
        }
    }

    /**
     * Only the loading overlay's container is toggled here.
     */
    private fun setControlsVisible(binding: DetailFragmentBinding, isVisible: Boolean) {
        binding.loadingOverlay?.container?.isVisible = isVisible
    }

    private fun navigateBack() {
        // popBackStack returns false when there is no entry to pop, so the activity is finished
        // instead of leaving the user on this screen.
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }

    /**
     * The positive button leaves the screen, and every other button reloads the same id; with no
     * id, nothing is reloaded.
     */
    private fun onNetworkErrorAction(di: DialogInterface, action: Int) {
        if (action == DialogInterface.BUTTON_POSITIVE) {
            navigateBack()
        } else {
            // Any other button retries loading the video
            video?.let { viewModel.loadVideo(it) }
        }
    }

    /**
     * The generic dialog has no retry, so any button leaves the screen.
     */
    private fun onGenericErrorAction(di: DialogInterface, action: Int) {
        navigateBack()
    }

    private fun showError(error: Throwable) {
        when (error) {
            is NetworkError -> {
                showErrorDialog(
                    NetworkErrorDialog(
                        listener = ::onNetworkErrorAction,
                        withRetry = true
                    )
                )
            }

            else -> {
                showErrorDialog(
                    GenericErrorDialog(
                        listener = ::onGenericErrorAction
                    )
                )
            }
        }
    }

    /**
     * Any dialog still showing under the shared tag is dismissed first, so repeated failures leave
     * at most one error dialog.
     */
    private fun showErrorDialog(dialog: DialogFragment) {
        (childFragmentManager.findFragmentByTag("video_error_dialog") as DialogFragment?)?.dismiss()
        dialog.show(childFragmentManager, "video_error_dialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing this makes later bindVideo calls skip the
        // views instead of touching a destroyed hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracked on every view creation; the video id is added as a parameter only when one was
        // passed.
        AnalyticsTracker.track(
            AnalyticsSection.video(),
            AnalyticsScreens.videoDetail(),
            video?.let { mapOf(AnalyticsParam.VIDEO_ID to it) } ?: emptyMap()
        )

        val binding = DetailFragmentBinding.bind(view)
        // With no id there is nothing to load, and the load at the end is skipped by its null
        // check.
        if (video == null) {
            navigateBack()
        }
        binding.toolbar?.toolbar?.setupWithNavController(findNavController())
        if (navArgs.isCloseable) {
            // For a closeable screen, the toolbar's navigation action is then set to finish the
            // whole activity rather than pop.
            binding.toolbar?.toolbar?.setCloseNavigationAction {
                activity?.finish()
            }
        }
        viewModel.getResult().observe(viewLifecycleOwner, ::onResultChanged)
        // The observer is tied to viewLifecycleOwner, so the captured local binding belongs to the
        // current view.
        viewModel.controlsVisible.observe(viewLifecycleOwner) {
            setControlsVisible(binding, it)
        }
        video?.let { viewModel.loadVideo(it) }
        this.binding = binding
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
