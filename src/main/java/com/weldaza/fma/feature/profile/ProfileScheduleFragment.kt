/*
 * Shows the user's scheduled visits in a swipe-to-refresh list and turns row taps and action
 * buttons into navigation, livestream links, cancellation dialogs and rate-and-review dialogs. The
 * view model supplies the visit list and livestream navigation events as LiveData, which the
 * fragment observes for the view lifecycle. Cancel and rate requests return their own LiveData,
 * which is observed only after the user confirms a dialog. When the fragment is created with an
 * objectId argument, the first loaded list is searched once for that visit so its review dialog
 * can open by itself. All failures go through one error path that maps the error type to a dialog
 * and avoids stacking error dialogs.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.LivestreamState
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.feature.profile.presentation.ReviewState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialog
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.android.util.api.model.ProgramType
import actionbutton.ActionButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import branding.branded
import app.binding.SwipeListBinding2 as SwipeListBinding
import cancellation.CancellabilityStatus
import domain.ProfileScheduleItem
import errors.NetworkError
import errors.NotAllowedError
import app.error.ApiMessageException
import app.logging.Logger
import matching.VisitMatcher
import waitlist.WaitlistChecker
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileScheduleFragment : Fragment(R.layout.fragment_profile_schedule) {

    private val viewModel by viewModel<ProfileScheduleViewModel>()
    private lateinit var visitAdapter: ProfileScheduleVisitAdapter
    /**
     * One-shot flag that is set when the arguments carry an objectId. It is cleared on the first
     * successful load so the review dialog for that visit opens at most once.
     */
    private var hasPendingObjectId = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = SwipeListBinding.bind(view)

        // A missing key reads as 0L and leaves the flag false. An id that was removed in
        // submitVisits also reads as 0L, so a recreated view does not open the dialog again.
        hasPendingObjectId = arguments?.getLong(KEY_OBJECT_ID) != 0L

        // The adapter starts empty, and its contents are replaced each time the visits LiveData
        // emits a successful result.
        visitAdapter = ProfileScheduleVisitAdapter(view.context, emptyList<VisitEntityPresentationState>())
        visitAdapter.setListeners(itemListener, actionListener, stateListener)
        binding.list.adapter = visitAdapter

        binding.swipeRefresh.setOnRefreshListener { refreshVisits() }

        viewModel.visits().observe(viewLifecycleOwner) { binding.onVisitsLoaded(it) }
        viewModel.getNavigationEvents().observe(viewLifecycleOwner, ::onNavigationEvent)

        // Loads the initial data.
        binding.swipeRefresh.isRefreshing = true
        viewModel.refresh()
    }

    private val actionListener: (ActionButton, position: Int) -> Unit = { action, position ->
        when (action) {
            is ActionButton.EditReview -> showRateReviewDialog(position = position)
            is ActionButton.RateAndReview -> showRateReviewDialog(position = position)
            is ActionButton.Cancel -> {
                handleCancelAction(action.cancellabilityStatus, position)
            }
            is ActionButton.OpenLivestream -> {
                // A null livestream URL is passed on as an empty string.
                submitAction(action.livestreamUrl.orEmpty(), position)
            }
            ActionButton.NoAction -> Logger.log("No action clicked")
        }
    }

    private val stateListener: (action: ActionItems) -> Unit = { action ->
        when (action) {
            is ActionItems.ExploreLink -> {
                // This does nothing while the fragment is detached, for example if a click arrives
                // during teardown.
                if (context != null) navigateOrOpenLink(viewModel.exploreUri())
            }
            ActionItems.NoAction -> Logger.log("No action clicked")
        }
    }

    private val itemListener: (ProfileScheduleItem) -> Unit = { visitItem ->
        navigateOrOpenLink(viewModel.exploreLink(visitItem))
    }

    private fun submitVisits(list: List<VisitEntityPresentationState>) {
        // The old sections are cleared first so that each emission replaces the list rather than
        // adding to it.
        visitAdapter.clearSections()
        visitAdapter.addItems(list)

        if (hasPendingObjectId) {
            // The flag is cleared before matching, and the key is removed from the arguments, so
            // later refreshes or view recreation never repeat the automatic dialog.
            hasPendingObjectId = false
            arguments?.let { arguments ->
                val extraObjectId = arguments.getLong(KEY_OBJECT_ID)
                arguments.remove(KEY_OBJECT_ID)

                val matches = ArrayList<VisitEntityPresentationState>()
                for (item in list) {
                    if (VisitMatcher.matches(item, extraObjectId)) {
                        matches.add(item)
                    }
                }
                // The dialog opens only for a unique match. With zero matches or several matches,
                // nothing opens and the list just shows.
                if (matches.size == 1) {
                    showRateReviewDialog(matches[0])
                }
            }
        }
    }

    private fun navigateOrOpenLink(navUri: Uri) {
        try {
            // NavController.navigate(Uri) throws IllegalArgumentException when no destination in
            // the graph matches the deep link.
            findNavController().navigate(navUri)
        } catch (exception: IllegalArgumentException) {
            context?.let {
                // As a fallback, the Uri is handed to the bottom navigation activity. If the
                // fragment has no context, the link is dropped.
                BottomNavigationActivity.start(it, navUri)
            }
        }
    }

    private fun openCustomTab(uri: Uri) {
        context?.let {
            val intent = CustomTabsIntent.Builder().branded(it).build()
            intent.launchUrl(it, uri)
        }
    }

    private fun refreshVisits() {
        // Clearing before the reload leaves the list empty while the spinner shows. The LiveData
        // emission from refresh then repopulates it.
        visitAdapter.clearSections()
        viewModel.refresh()
    }

    private fun SwipeListBinding.onVisitsLoaded(result: Result<List<VisitEntityPresentationState>>) {
        swipeRefresh.isRefreshing = false
        when (result) {
            is Result.Failure -> showError(result.error)
            is Result.Success -> submitVisits(result.value)
        }
    }

    /**
     * TooEarly and Ended show a plain message, and only Link leaves the app through a Custom Tab.
     */
    private fun onNavigationEvent(state: LivestreamState) {
        when (state) {
            is LivestreamState.Link -> openCustomTab(state.uri)
            LivestreamState.TooEarly -> (showMessageDialog(getString(R.string.live_stream_too_early)))
            LivestreamState.Ended -> (showMessageDialog(getString(R.string.live_stream_ended)))
        }
    }

    private fun submitAction(livestreamUrl: String, position: Int) {
        val item = visitAdapter.getItem(position)
        (item as? VisitEntityPresentationState.VisitItemState)?.also {
            // The completion callback redraws only the tapped row, so its action button can
            // reflect the item's new state.
            viewModel.performAction(it.item, livestreamUrl) {
                visitAdapter.notifyItemChanged(position)
            }
        }
    }

    private fun showMessageDialog(value: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(value)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The confirmation text depends on the program type and the status. Types other than
     * appointment, enrollment or class do nothing, as do status values that no branch tests.
     */
    private fun handleCancelAction(status: CancellabilityStatus, position: Int) {
        val item = visitAdapter.getItem(position) as VisitEntityPresentationState.VisitItemState
        val originalItem = item.item
        when (originalItem.programType) {
            ProgramType.APPOINTMENT -> {
                if (status == CancellabilityStatus.Cancellable) {
                    val okText = getString(R.string.cancel_booking)
                    val message = getString(R.string.appointment_cancel_confirmation_message, originalItem.name)
                    confirmCancel(okText, message, item, originalItem, position)
                } else if (status == CancellabilityStatus.LateCancel) {
                    val okText = getString(R.string.late_cancel_booking)
                    val message = getString(R.string.class_late_cancel_message)
                    confirmCancel(okText, message, item, originalItem, position)
                } else if (status == CancellabilityStatus.NotAllowed) {
                    showCannotCancelDialog(originalItem.contact.phoneNumber())
                }
            }
            ProgramType.ENROLLMENT,
            ProgramType.CLASS -> {
                // The waitlist check comes before the status checks. A waitlisted class or
                // enrollment is therefore always offered "leave waitlist", whatever its
                // cancellability status.
                if (WaitlistChecker.isWaitlisted(originalItem)) {
                    val okText = getString(R.string.leave_waitlist)
                    val message = getString(R.string.class_remove_waitlist_warning_msg, originalItem.name)
                    confirmCancel(okText, message, item, originalItem, position)
                } else if (status == CancellabilityStatus.Cancellable) {
                    val okText = getString(R.string.cancel_booking)
                    val message = getString(R.string.class_cancel_warning_msg, originalItem.name)
                    confirmCancel(okText, message, item, originalItem, position)
                } else if (status == CancellabilityStatus.LateCancel) {
                    val okText = getString(R.string.late_cancel_booking)
                    val message = getString(R.string.class_late_cancel_message)
                    confirmCancel(okText, message, item, originalItem, position)
                } else if (status == CancellabilityStatus.NotAllowed) {
                    showCannotCancelDialog(originalItem.contact.phoneNumber())
                }
            }
            else -> {
                // Nothing to do.
            }
        }
    }

    private fun confirmCancel(
        okText: String,
        message: String,
        item: VisitEntityPresentationState.VisitItemState,
        originalItem: ProfileScheduleItem,
        position: Int
    ) {
        // The request is sent only after the positive button is pressed. Its LiveData is observed
        // from that moment for the view lifecycle.
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(okText) { _, _ ->
                    val liveData = viewModel.cancelVisit(originalItem) {
                        visitAdapter.notifyItemChanged(position)
                    }
                    liveData.observe(viewLifecycleOwner) {
                        onCancelResult(position, liveData, it)
                    }
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun onCancelResult(
        position: Int,
        liveData: LiveData<Result<ProfileScheduleItem>>,
        result: Result<ProfileScheduleItem>
    ) {
        when (result) {
            is Result.Success -> {
                // The adapter removes the row, and may fix up its section header, before the
                // removal is announced at the same position.
                visitAdapter.removeItemEnsuringHeader(position)
                visitAdapter.notifyItemRemoved(position)
            }
            is Result.Failure -> {
                // NotAllowedError is wrapped in an ApiMessageException with a localized text, so
                // showError shows it as a message dialog instead of the generic error dialog.
                if (result.error is NotAllowedError) {
                    showError(ApiMessageException(getString(R.string.class_cancel_not_allowed)))
                } else {
                    showError(result.error)
                }
            }
        }
        // Observers are removed after the first result of either kind, which makes each cancel
        // request a one-shot observation.
        liveData.removeObservers(viewLifecycleOwner)
    }

    private fun showCannotCancelDialog(phoneNumber: String) {
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setMessage(getString(R.string.cannot_cancel_message, phoneNumber))
                .setPositiveButton(R.string.call_menu_title) { _, _ ->
                    dialPhone(phoneNumber)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun dialPhone(phoneNumber: String) {
        val intent = Intent()
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so no call permission is needed.
        intent.action = Intent.ACTION_DIAL
        intent.data = Uri.parse("tel:$phoneNumber")
        startActivity(intent)
    }

    private fun showRateReviewDialog(
        state: VisitEntityPresentationState? = null,
        position: Int? = null,
    ) {
        // An explicit state takes precedence over a position. A row that is not a VisitItemState,
        // such as a section entry, returns silently, and so does a call with neither argument.
        val visitState = if (state != null) {
            (state as? VisitEntityPresentationState.VisitItemState) ?: return
        } else if (position != null) {
            (visitAdapter.getItem(position) as? VisitEntityPresentationState.VisitItemState) ?: return
        } else {
            return
        }
        val item = visitState.item

        // A rating is passed only when the review state is a RatingState. Otherwise the dialog
        // receives null.
        val rating = (item.reviewState as? ReviewState.RatingState)?.value()

        val dialog = RateReviewDialog.newInstance(item, rating)
        // For the automatic dialog opened from submitVisits, position is null, so a successful
        // rating does not redraw any row.
        dialog.setRateCallback(rateCallback(item, position))

        activity?.supportFragmentManager?.let { dialog.show(it, "RateReviewDialog") }
    }

    /**
     * This getter builds a callback that captures the item and position. The request goes out only
     * when the user submits, and the dialog is dismissed before the result arrives.
     */
    private inline val rateCallback: (item: ProfileScheduleItem, position: Int?) -> RateReviewDialog.RateCallback
        get() {
            return { item: ProfileScheduleItem, position: Int? ->
                object : RateReviewDialog.RateCallback {
                    override fun onRate(dialog: RateReviewDialog, rating: Int, review: String) {
                        dialog.dismiss()
                        viewModel.rate(item, rating, review).observe(viewLifecycleOwner) {
                            onRateResult(position, it)
                        }
                    }
                }
            }
        }

    private inline val onRateResult: (position: Int?, result: Result<ProfileScheduleItem>) -> Unit
        get() {
            // On success, the row at the captured position is redrawn. For example, a rating
            // started from row 3 refreshes row 3, and a null position skips the redraw.
            return { position, result ->
                when (result) {
                    is Result.Success -> {
                        if (position != null) {
                            visitAdapter.notifyItemChanged(position)
                        }
                    }
                    is Result.Failure -> {
                        showError(result.error)
                    }
                }
            }
        }

    private fun showError(e: Throwable) {
        // The lookup uses the same tag that showError(DialogFragment) shows with. While an error
        // dialog is visible, a new error is neither logged nor shown.
        val isShowing = activity?.supportFragmentManager?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (isShowing == null) {
            Logger.error(e, "Something went wrong")
            when (e) {
                is NetworkError -> {
                    // NetworkError and VolleyError both lead to the same network error dialog.
                    showError(NetworkErrorDialog())
                }
                is VolleyError -> {
                    showError(NetworkErrorDialog())
                }
                is ApiMessageException -> {
                    // The API message is shown in a plain alert. This alert is not tagged, so the
                    // duplicate check above does not cover it.
                    showMessageDialog(e.message ?: "")
                }
                else -> {
                    // Any other Throwable gets the generic error dialog.
                    showError(GenericErrorDialog())
                }
            }
        }
    }

    private fun showError(dialog: DialogFragment) {
        // The dialog is shown in the activity's fragment manager under the tag that the duplicate
        // check looks for. Nothing is shown when the fragment is detached.
        activity?.supportFragmentManager?.let { dialog.show(it, "error dialog tag") }
    }

    companion object {

        /**
         * Creates an instance for navigation. An `objectId` query parameter of the Uri selects
         * the visit to review; without it the generic schedule screen is shown.
         */
        fun newInstance(navUri: Uri?): Fragment {
            val objectId = navUri?.getQueryParameter(KEY_OBJECT_ID)
            return ProfileScheduleFragment().apply {
                arguments = Bundle().apply {
                    objectId?.let { putLong(KEY_OBJECT_ID, objectId.toLong()) }
                }
            }
        }

        /**
         * This is the key for both the deep link query parameter and the arguments Bundle, so the
         * two must stay the same.
         */
        private const val KEY_OBJECT_ID = "objectId"
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
