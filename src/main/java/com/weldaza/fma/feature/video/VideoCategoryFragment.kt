/*
 * Shows the videos of one category, with a shimmer placeholder while loading and an empty or error
 * layout otherwise. onViewCreated binds the view and builds a ConcatAdapter of the video list
 * followed by a load-state adapter. It then observes three view-model streams: loadingState drives
 * setLoading or showError, adapterState feeds the load-state adapter, and result fills the toolbar
 * title, the empty state and the list. The binding field is set only after the observers are
 * attached, then the shimmer is prepared and load() starts. The running cross-fade animator is
 * kept in rootContainer's tag so a later state change or onDestroyView can cancel it.
 */
package com.weldaza.fma.feature.video

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.view.ItemSpacing
import com.weldaza.fma.feature.common.view.ItemSpacingDecoration
import com.weldaza.fma.feature.common.view.SpacingEdge
import com.weldaza.fma.feature.common.view.createShimmerAnimator
import com.weldaza.fma.feature.common.view.showEmpty
import com.weldaza.fma.feature.common.view.showErrorWithRefresh
import com.weldaza.fma.feature.common.widget.recyclerview.ListState
import com.weldaza.fma.feature.common.widget.recyclerview.LoadStateAdapter
import com.weldaza.fma.feature.common.widget.recyclerview.findAdapter
import com.weldaza.spineandextremetiescenter.R
import app.binding.VideoCategoryBinding
import dimension.dpToPx
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.shimmer.animation.ShimmerAnimationSpec
import shimmer.applyAnimation

class VideoCategoryFragment : Fragment(R.layout.fragment_video_category) {

    /**
     * Set at the end of onViewCreated and cleared in onDestroyView; every helper reads it with
     * safe calls, so they do nothing while no view exists.
     */
    private var binding: VideoCategoryBinding? = null

    private val args: VideoCategoryFragmentArgs by navArgs()

    // The view model is created for the category passed in the navigation arguments.
    private val viewModel: VideoCategoryViewModel by viewModel {
        parametersOf(args.categoryGuid)
    }

    /**
     * Resolved on each access through findAdapter on the list's RecyclerView; null whenever
     * binding is null.
     */
    private val stateAdapter: LoadStateAdapter?
        get() = binding?.fragmentVideoCategoryActual?.list?.let { recyclerView ->
            findAdapter(recyclerView, LoadStateAdapter::class.java)
        }

    private val videoAdapter: VideoListAdapter?
        get() = binding?.fragmentVideoCategoryActual?.list?.let { recyclerView ->
            findAdapter(recyclerView, VideoListAdapter::class.java)
        }

    /**
     * One AnimatorSet kept for the fragment's lifetime: setupShimmer fills it and setLoading
     * starts or cancels it.
     */
    private val shimmerAnimator = AnimatorSet()

    override fun onDestroyView() {
        super.onDestroyView()
        // Both the shimmer and any cross-fade still running are cancelled before the binding is
        // dropped, so neither keeps animating views of a destroyed layout.
        shimmerAnimator.cancel()
        (binding?.rootContainer?.tag as? AnimatorSet)?.cancel()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = VideoCategoryBinding.bind(view).apply {
            appToolbar.toolbar.apply {
                setupWithNavController(findNavController())
            }
        }

        with(binding.fragmentVideoCategoryActual.list) {
            // 16 dp in pixels from the display metrics, or 0 spacing when the fragment has no
            // context.
            val spacing = this@VideoCategoryFragment.context?.resources?.displayMetrics?.dpToPx(16) ?: 0
            addItemDecoration(ItemSpacingDecoration(ItemSpacing.Top, SpacingEdge.TOP, spacing))
            addItemDecoration(ItemSpacingDecoration(ItemSpacing.Bottom, SpacingEdge.BOTTOM, spacing))
            // Videos come first and the load-state adapter second, so its rows sit below the list;
            // tapping a video navigates to its detail screen by id.
            adapter = ConcatAdapter(
                VideoListAdapter { video ->
                    findNavController().navigate(
                        VideoCategoryDirections.Factory.toVideoDetail(video.id)
                    )
                },
                LoadStateAdapter {}
            )
        }

        // Each emission stops the swipe indicator and cancels the previous cross-fade before a new
        // one may start, so two fades never drive the same views at once.
        viewModel.loadingState.observe(viewLifecycleOwner) { loadingState ->
            binding.fragmentVideoCategoryActual.swipeContainer.isRefreshing = false

            val currentAnimator = binding.rootContainer.tag as? AnimatorSet
            currentAnimator?.cancel()

            when (loadingState) {
                ListState.Loading -> setLoading(true)
                ListState.Idle -> setLoading(false)
                is ListState.Error -> showError(loadingState.throwable)
            }
        }

        // Skipped silently when the load-state adapter cannot be found.
        viewModel.adapterState.observe(viewLifecycleOwner) { adapterState ->
            stateAdapter?.updateState(adapterState)
        }

        binding.fragmentVideoCategoryActual.swipeContainer.setOnRefreshListener {
            // The pull indicator is dismissed at once because the shimmer cross-fade started next
            // shows the progress instead.
            binding.fragmentVideoCategoryActual.swipeContainer.isRefreshing = false

            setLoading(true)
            viewModel.refresh()

        }

        viewModel.result.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    val videoCategory = result.value
                    // Goes through the binding field with safe calls, so a result arriving without
                    // a view only skips the title.
                    this.binding?.appToolbar?.toolbar?.title = videoCategory.category.title

                    updateEmptyState(videoCategory.videos.isEmpty())

                    // The list passed has one element, the whole video list, so VideoListAdapter
                    // receives all videos as a single item.
                    videoAdapter?.submitList(listOf(videoCategory.videos))
                }
                is Result.Failure -> {
                    showError(result.error)
                }
            }
        }

        // Must be stored before setupShimmer, which reads the field and would find nothing to
        // animate if it were still null.
        this.binding = binding
        setupShimmer()
        // Called after all observers are attached, so the first loading and result states reach
        // the UI.
        viewModel.load()
    }

    /**
     * Registers the four placeholder views of each of the five shimmer rows, twenty views in all,
     * with the shared animator using ShimmerAnimationSpec.
     */
    private fun setupShimmer() {
        binding?.fragmentVideoCategoryShimmer?.let { shimmerBinding ->
            shimmerAnimator.applyAnimation(
                ShimmerAnimationSpec,
                shimmerBinding.shimmerVideo1.let { shimmerVideoBinding ->
                    listOf(
                        shimmerVideoBinding.shimmerVideoThumbnail,
                        shimmerVideoBinding.shimmerVideoDifficulty,
                        shimmerVideoBinding.shimmerVideoName,
                        shimmerVideoBinding.shimmerVideoInstructorAndCategory
                    )
                },
                shimmerBinding.shimmerVideo2.let { shimmerVideoBinding ->
                    listOf(
                        shimmerVideoBinding.shimmerVideoThumbnail,
                        shimmerVideoBinding.shimmerVideoDifficulty,
                        shimmerVideoBinding.shimmerVideoName,
                        shimmerVideoBinding.shimmerVideoInstructorAndCategory
                    )
                },
                shimmerBinding.shimmerVideo3.let { shimmerVideoBinding ->
                    listOf(
                        shimmerVideoBinding.shimmerVideoThumbnail,
                        shimmerVideoBinding.shimmerVideoDifficulty,
                        shimmerVideoBinding.shimmerVideoName,
                        shimmerVideoBinding.shimmerVideoInstructorAndCategory
                    )
                },
                shimmerBinding.shimmerVideo4.let { shimmerVideoBinding ->
                    listOf(
                        shimmerVideoBinding.shimmerVideoThumbnail,
                        shimmerVideoBinding.shimmerVideoDifficulty,
                        shimmerVideoBinding.shimmerVideoName,
                        shimmerVideoBinding.shimmerVideoInstructorAndCategory
                    )
                },
                shimmerBinding.shimmerVideo5.let { shimmerVideoBinding ->
                    listOf(
                        shimmerVideoBinding.shimmerVideoThumbnail,
                        shimmerVideoBinding.shimmerVideoDifficulty,
                        shimmerVideoBinding.shimmerVideoName,
                        shimmerVideoBinding.shimmerVideoInstructorAndCategory
                    )
                }
            )
        }
    }

    private fun updateEmptyState(isEmptyState: Boolean) {
        // The empty layout's visibility follows the flag, while the header, sub header and play
        // icon are set on every call, whether empty or not.
        binding?.fragmentVideoCategoryActual?.let { homeListBinding ->
            homeListBinding.emptyLayout.isVisible = isEmptyState
            homeListBinding.emptyViewLayout.showEmpty(
                getString(R.string.video_empty_header),
                getString(R.string.video_empty_sub_header),
                R.drawable.ic_play
            )
        }
    }

    // Cross-fades between the video list and the shimmer placeholder.
    private fun setLoading(isLoading: Boolean) {
        // Loading fades from the list container to the shimmer and starts the shimmer; idle fades
        // back and cancels it. Each fade is stored in rootContainer's tag so the next state change
        // can cancel it.
        binding?.let { binding ->
            if (isLoading) {
                (binding.fragmentVideoCategoryActual.swipeContainer to binding.fragmentVideoCategoryShimmer.shimmerContent).let { (startView, targetView) ->
                    binding.rootContainer.tag = createShimmerAnimator(startView, targetView).apply { start() }
                }
                shimmerAnimator.start()
            } else {
                (binding.fragmentVideoCategoryShimmer.shimmerContent to binding.fragmentVideoCategoryActual.swipeContainer).let { (startView, targetView) ->
                    binding.rootContainer.tag = createShimmerAnimator(startView, targetView).apply { start() }
                }
                shimmerAnimator.cancel()
            }
        }
    }

    private fun showError(throwable: Throwable) {
        // A VolleyError, the network library's request failure, gets the network-unavailable
        // texts; any other throwable gets the generic error texts.
        if (throwable is VolleyError) {
            showEmptyState(
                getString(R.string.generic_error_message_network_unavailable_header),
                getString(R.string.generic_error_message_network_unavailable_sub_header)
            )
        } else {
            showEmptyState(
                getString(R.string.generic_error_message_header),
                getString(R.string.generic_error_message_sub_header)
            )
        }
    }

    /**
     * Switches visibility directly rather than by cross-fade, so the message shows even if a fade
     * was cancelled midway; the refresh action calls viewModel.refresh().
     */
    private fun showEmptyState(header: String, subHeader: String) {
        binding?.let {
            it.fragmentVideoCategoryShimmer.shimmerContent.isGone = true
            it.fragmentVideoCategoryActual.swipeContainer.isVisible = true

            it.fragmentVideoCategoryActual.emptyLayout.isVisible = true
            it.fragmentVideoCategoryActual.emptyViewLayout.showErrorWithRefresh(
                header,
                subHeader
            ) {
                viewModel.refresh()
            }
        }
    }

    companion object
}
