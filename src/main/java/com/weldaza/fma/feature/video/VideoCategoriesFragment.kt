/*
 * Runs the video categories screen: binds the layout, wires the toolbar and the sign-in prompt,
 * and stacks three adapters (video row, paged categories, load footer) in one list. Four view
 * model streams drive the view: load state goes to the footer, videos state switches between the
 * sign-in prompt, shimmer placeholder, content, empty and error panels, the paged list feeds the
 * categories adapter, and a flag shows or hides the location menu item. Panel switches use
 * crossfades kept in the root container's tag, and each new videos state cancels the one in
 * flight. Bindings and animators are dropped in onDestroyView so no view outlives its lifecycle.
 */
package com.weldaza.fma.feature.video

import analytics.AnalyticsScreens
import analytics.AnalyticsSection
import analytics.trackScreen
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.createCrossfade
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.common.view.showEmpty
import com.weldaza.fma.feature.common.view.showEmptyWithAction
import com.weldaza.fma.feature.common.view.showErrorWithRefresh
import com.weldaza.fma.feature.common.widget.recyclerview.ListState
import com.weldaza.fma.feature.common.widget.recyclerview.LoadStateAdapter
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.spineandextremetiescenter.R
import app.binding.CategoryListBinding2
import app.binding.VideoFragmentBinding
import domain.Video
import domain.VideoCategory
import domain.VideoListItem
import errors.AuthException
import app.logging.Logger
import errors.NetworkError
import org.koin.androidx.viewmodel.ext.android.viewModel
import model.PickerResult
import app.shimmer.animation.ShimmerAnimationSpec
import shimmer.animateShimmer
import state.VideosState
import toolbar.setupNavController

class VideoCategoriesFragment : Fragment(R.layout.fragment_video), Toolbar.OnMenuItemClickListener {

    /**
     * Resolved lazily through Koin, so the same view model instance is kept across view
     * recreations of this fragment.
     */
    private val viewModel by viewModel<VideoCategoriesViewModel>()
    /**
     * Adapters are fields of the fragment, not of the view, so they are created once per fragment
     * instance and survive view recreation; their click callbacks route straight to navigation.
     */
    private val categoriesAdapter = CategoryListAdapter(::navigateToCategory, ::navigateToVideo)
    private val videosAdapter = VideoListAdapter(::navigateToVideo)
    private val loadStateAdapter = LoadStateAdapter()
    /**
     * Shimmer animation for the placeholder skeleton; built in createShimmerAnimator and only
     * started or cancelled by toggleShimmer afterwards.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Non-null only between onViewCreated and onDestroyView; helpers use binding?. so late
     * callbacks after the view is gone do nothing.
     */
    private var binding: VideoFragmentBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen(
            AnalyticsSection.videos(),
            AnalyticsScreens.videoCategories()
        )

        // Kept in a local so the observers below capture a non-null binding instead of reading the
        // nullable field.
        val binding = VideoFragmentBinding.bind(view)

        val toolbar = binding.appToolbar.toolbar
        toolbar.setupNavController(findNavController())
        toolbar.inflateMenu(R.menu.menu_video)
        toolbar.setOnMenuItemClickListener(this)

        // Both buttons open the same authentication destination and differ only in the start mode
        // passed.
        binding.loggedOutState.apply {
            headerView.setText(R.string.sign_in_to_browse_header)
            signInButton.setOnClick {
                findNavController().navigate(
                    VideoCategoriesDirections.toAuthentication(
                        AuthenticationActivity.StartMode.LOGIN
                    )
                )
            }
            createAccountButton.setOnClick {
                findNavController().navigate(
                    VideoCategoriesDirections.toAuthentication(
                        AuthenticationActivity.StartMode.CREATE_ACCOUNT
                    )
                )
            }
        }

        // Must be assigned before createShimmerAnimator, which reads the field through
        // binding?.let; called earlier, the animator set would stay null and the shimmer would
        // never animate.
        this.binding = binding

        createShimmerAnimator()

        binding.fragmentVideoActual.apply {
            // Order sets the on-screen order: the single video row on top, then paged categories,
            // then the load-state footer.
            categoryList.adapter = ConcatAdapter(videosAdapter, categoriesAdapter, loadStateAdapter)
            swipeContainer.setOnRefreshListener { onRefresh(this) }
        }

        // Observers are tied to viewLifecycleOwner, so they stop before onDestroyView clears the
        // binding.
        viewModel.loadState().observe(viewLifecycleOwner) { applyLoadState(it) }
        viewModel.videosState().observe(viewLifecycleOwner) { applyVideosState(binding, it) }
        viewModel.videos().observe(viewLifecycleOwner) { onVideosChanged(it) }
        viewModel.locationMenuVisible().observe(viewLifecycleOwner) {
            updateLocationMenuItem(binding, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels both the shimmer animation and any crossfade still stored in the root tag, so
        // neither keeps touching views after the binding is released.
        animatorSet?.cancel()
        (binding?.rootContainer?.tag as? AnimatorSet)?.cancel()
        animatorSet = null
        binding = null
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning true marks the item as handled; the filter item only logs for now, and unknown
        // ids return false so other listeners may handle them.
        return when (item.itemId) {
            R.id.filter -> {
                Logger.debug("Filter button pressed")
                true
            }
            R.id.locationSelector -> {
                showLocationPicker()
                true
            }
            else -> false
        }
    }

    private fun updateLocationMenuItem(binding: VideoFragmentBinding, visible: Boolean) {
        // findItem returns null if the menu lacks the item, in which case the visibility update is
        // skipped.
        binding.appToolbar.toolbar.menu.findItem(R.id.locationSelector)?.isVisible = visible
    }

    private fun onVideosChanged(list: PagedList<VideoListItem>?) {
        // A null paged list from the stream is ignored, leaving the current list in place.
        list ?: return
        submitList(list)
    }

    private fun submitList(list: PagedList<VideoListItem>) {
        categoriesAdapter.submitList(list)
    }

    private fun onRefresh(binding: CategoryListBinding2) {
        // The pull-to-refresh spinner is cleared right away because the shimmer placeholder takes
        // over as the loading indicator.
        binding.swipeContainer.isRefreshing = false
        toggleShimmer(true)
        refreshVideos()
    }

    private fun applyVideosState(
        binding: VideoFragmentBinding,
        state: VideosState
    ) {
        // Every state ends a pull-to-refresh and cancels the previous crossfade first, so two
        // crossfades never run on the same views at once.
        binding.fragmentVideoActual.swipeContainer.isRefreshing = false
        with(binding.rootContainer.tag) { (this as? AnimatorSet)?.cancel() }
        when (state) {
            // Idle is the only state that passes false, which shows the sign-in prompt and hides
            // the logged-in content.
            VideosState.Idle -> {
                toggleShimmer(false)
                toggleLoggedOutState(false)
            }
            VideosState.Loading -> {
                toggleLoggedOutState(true)
                toggleShimmer(true)
            }
            VideosState.Empty -> {
                toggleLoggedOutState(true)
                toggleShimmer(false)
                // Shown as empty when the paged list is null or has no items; for example, a list
                // of 3 categories gives isEmpty() false, so content stays visible.
                updateEmptyState(categoriesAdapter.currentList?.isEmpty() != false)
            }
            is VideosState.Loaded -> {
                toggleLoggedOutState(true)
                toggleShimmer(false)
                updateEmptyState(false)

                // The whole video list is shown as a single row
                val videos = if (state.videos.isEmpty()) emptyList() else listOf(state.videos)
                videosAdapter.submitList(videos)
                // Invalidating the data source makes the paging library build a new categories
                // list, which later arrives through onVideosChanged.
                categoriesAdapter.currentList?.dataSource?.invalidate()
            }
            is VideosState.Error -> {
                toggleLoggedOutState(true)
                toggleShimmer(false)
                showError(state.error)
            }
            is VideosState.LoadFailed -> {
                toggleLoggedOutState(true)
                Logger.error(state.error, "Failed to load videos")
                toggleShimmer(false)
                showError(state.error)
            }
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding?.let {
            // List and empty panel are always visible in opposite states; the empty panel content
            // is filled in even when it is hidden.
            it.fragmentVideoActual.categoryList.isVisible = !isEmpty
            it.fragmentVideoActual.emptyLayout.isVisible = isEmpty
            it.fragmentVideoActual.emptyViewLayout.showEmpty(
                getString(R.string.video_empty_header),
                getString(R.string.video_empty_sub_header),
                R.drawable.ic_play
            )
        }
    }

    private fun applyLoadState(state: ListState) {
        loadStateAdapter.showState(state)
    }

    private fun showLocationPicker() {
        // The listener is set on the new dialog instance, so it is not restored if the system
        // recreates the dialog.
        QuickPickerDialogFragment.newInstance(AnalyticsScreens.locationPicker()).apply {
            listener = object : QuickPickerDialogFragment.ResultListener {
                override fun onResult(result: Result<PickerResult>) {
                    if (result is Result.Success) {
                        val pickerResult = result.value
                        // A reauth request is only logged here; no sign-in flow is started from
                        // this callback.
                        if (pickerResult is PickerResult.ReauthRequested && pickerResult.requiresReauth()) {
                            Logger.info("onQuickPickerResult: ReauthRequested.")
                        }
                    } else if (result is Result.Failure) {
                        // Qualified with the fragment because the code runs inside the anonymous
                        // listener object.
                        this@VideoCategoriesFragment.showError(result.error)
                    }
                }

                override fun onOtherLocationsClick() {
                    this@VideoCategoriesFragment.findNavController()
                        .navigate(VideoCategoriesDirections.toInitLocation())
                }
            }
        }.show(childFragmentManager, QuickPickerDialogFragment::class.java.canonicalName)
    }

    /**
     * The parameter means logged in: true shows the logged-in content and hides the sign-in
     * prompt, false does the reverse.
     */
    private fun toggleLoggedOutState(isLoggedIn: Boolean) {
        binding?.apply {
            with(loggedOutState.container) {
                isVisible = !isLoggedIn
            }
            with(loggedInState) {
                isVisible = isLoggedIn
            }
        }
    }

    private fun createShimmerAnimator() {
        binding?.let {
            val animatorSet = AnimatorSet()
            // Each inner list groups the placeholder views of one skeleton category, four groups
            // in all, and all of them animate within the one shared set.
            animateShimmer(
                animatorSet,
                ShimmerAnimationSpec,
                listOf(
                    it.fragmentVideoShimmer.shimmerVideoCategory1Name,
                    it.fragmentVideoShimmer.shimmerCategory1Video1,
                    it.fragmentVideoShimmer.shimmerCategory1Video2
                ),
                listOf(
                    it.fragmentVideoShimmer.shimmerVideoCategory2Name,
                    it.fragmentVideoShimmer.shimmerVideoCategory2ViewAll,
                    it.fragmentVideoShimmer.shimmerCategory2Video1,
                    it.fragmentVideoShimmer.shimmerCategory2Video2
                ),
                listOf(
                    it.fragmentVideoShimmer.shimmerVideoCategory3Name,
                    it.fragmentVideoShimmer.shimmerVideoCategory3ViewAll,
                    it.fragmentVideoShimmer.shimmerCategory3Video1,
                    it.fragmentVideoShimmer.shimmerCategory3Video2
                ),
                listOf(
                    it.fragmentVideoShimmer.shimmerVideoCategory4Name,
                    it.fragmentVideoShimmer.shimmerVideoCategory4ViewAll,
                    it.fragmentVideoShimmer.shimmerCategory4Video1,
                    it.fragmentVideoShimmer.shimmerCategory4Video2
                )
            )
            this.animatorSet = animatorSet
        }
    }

    /**
     * true fades from content to shimmer and starts the shimmer; false fades back and cancels it.
     * The crossfade is stored in the root tag so the next state change or onDestroyView can cancel
     * it.
     */
    private fun toggleShimmer(isVisible: Boolean) {
        binding?.apply {
            if (isVisible) {
                val animator = createCrossfade(
                    fragmentVideoActual.swipeContainer,
                    fragmentVideoShimmer.shimmerScrollingContent
                ).apply { start() }
                rootContainer.tag = animator
                animatorSet?.start()
            } else {
                val animator = createCrossfade(
                    fragmentVideoShimmer.shimmerScrollingContent,
                    fragmentVideoActual.swipeContainer
                ).apply { start() }
                rootContainer.tag = animator
                animatorSet?.cancel()
            }
        }
    }

    private fun refreshVideos() {
        // Shared by pull-to-refresh and the error panel's refresh action; results come back
        // through the view model's observed streams.
        viewModel.refresh()
    }

    private fun showError(e: Throwable) {
        Logger.error(e, "An error Occurred")
        // AuthException is shown as the no-payment panel with a purchase button; NetworkError gets
        // network-specific text and any other error the generic text, both with a refresh action.
        when (e) {
            is AuthException -> {
                showNoPaymentState()
            }
            is NetworkError -> {
                showErrorState(
                    getString(R.string.generic_error_message_network_unavailable_header),
                    getString(R.string.generic_error_message_network_unavailable_sub_header)
                )
            }
            else -> {
                showErrorState(
                    getString(R.string.generic_error_message_header),
                    getString(R.string.generic_error_message_sub_header)
                )
            }
        }
    }

    private fun showErrorState(header: String, subHeader: String) {
        // Hides the category list and shows the empty panel in error mode; its refresh action
        // reloads through the view model.
        binding?.let { binding ->
            binding.fragmentVideoActual.apply {
                categoryList.isVisible = false
                emptyLayout.isVisible = true
                emptyViewLayout.showErrorWithRefresh(header, subHeader) { refreshVideos() }
            }
        }
    }

    private fun showNoPaymentState() {
        binding?.let { binding ->
            binding.fragmentVideoActual.apply {
                categoryList.isVisible = false
                emptyLayout.isVisible = true
                emptyViewLayout.showEmptyWithAction(
                    getString(R.string.video_no_payment_header),
                    getString(R.string.video_no_payment_sub_header),
                    R.drawable.ic_no_payment,
                    getString(R.string.video_no_payment_button)
                ) { findNavController().navigate(R.id.action_videoCategoriesFragment_to_buy_nav) }
            }
        }
    }

    private fun navigateToCategory(category: VideoCategory) {
        // Only the category id is passed; the destination loads the category itself.
        val action =
            VideoCategoriesDirections.toVideoCategory(category.id)
        findNavController().navigate(action)
    }

    private fun navigateToVideo(video: Video) {
        val action = VideoCategoriesDirections.toVideoDetail(video.id)
        findNavController().navigate(action)
    }
}
