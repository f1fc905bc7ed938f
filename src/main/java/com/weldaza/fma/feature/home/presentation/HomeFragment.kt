/*
 * Runs the home screen: it binds a view model to a list and turns that view model's observable
 * streams into navigation, alert dialogs, snackbars and custom-tab launches. In onCreate the
 * fragment registers the location quick picker result listener. onCreateView inflates the binding,
 * sets up the list and its divider, attaches every observer and starts the loading shimmer.
 * onStart then asks for a normal load. Pull-to-refresh, a successful cancellation, leaving a
 * waitlist and a returned review each ask for a forced reload. The binding is held only between
 * onCreateView and onDestroyView, and the view-touching helpers skip their work when the context,
 * activity or binding is gone.
 */
package com.weldaza.fma.feature.home.presentation

import analytics.AnalyticsScreens
import analytics.AnalyticsSection
import analytics.trackScreenViewWithBreadcrumb
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import app.error.ApiMessageException
import app.binding.HomeFragmentBinding
import app.binding.ModulesBindingBase
import branding.branded
import checkin.OutsideSignInWindowException
import com.android.volley.VolleyError
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.home.presentation.viewmodel.CancelAppointmentResult
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel2
import com.weldaza.fma.feature.home.presentation.viewmodel.CheckInResult
import com.weldaza.fma.feature.home.presentation.viewmodel.LiveStreamNavigation
import com.weldaza.fma.feature.home.presentation.viewmodel.ReviewAction
import com.weldaza.fma.feature.home.presentation.viewmodel.VisitDetails
import com.weldaza.fma.feature.home.presentation.viewmodel.LeaveWaitlistResult
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.QuickPickerDialogFragment.DialogResult
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialog
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import homefeed.HomeAdapter
import app.logging.Logger
import errors.NetworkError
import org.koin.androidx.viewmodel.ext.android.viewModel
import model.PickerResult
import profile.ProfileReview
import domain.ProfileScheduleItem
import app.shimmer.animation.ShimmerAnimationSpec
import shimmer.animate

/**
 * The main home page that shows updates to the user.
 */
class HomeFragment : FMAFragment() {

    /**
     * Non-null only while the view exists. showSnackBar checks it, so a late cancel or waitlist
     * result after onDestroyView shows nothing.
     */
    private var binding: HomeFragmentBinding? = null
    /**
     * Koin resolves this lazily and scopes it to this fragment, so it outlives view recreation
     * while the observers below are re-attached each time.
     */
    private val viewModel: HomeViewModel2 by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate against the fragment itself, not the view, so it is set up once
        // per fragment instance and survives view recreation. The fragment result API delivers
        // results only once this fragment is at least STARTED.
        registerQuickPickerResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = HomeFragmentBinding.inflate(inflater)
        trackScreenViewWithBreadcrumb(
            section = AnalyticsSection.menu(),
            name = AnalyticsScreens.home()
        )
        this.binding = binding
        // Data-bound expressions in the layout observe through the view lifecycle, so they stop
        // updating when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // A forced load, after which the spinner is cleared at once. The refresh indicator
        // therefore does not follow the load's progress.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.load(true)
            binding.refreshLayout.isRefreshing = false
        }
        binding.itemList.adapter = HomeAdapter(viewLifecycleOwner)

        // The divider gets a transparent drawable when it resolves. Otherwise it keeps the
        // platform default drawable.
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.transparent_list_divider)?.let {
            divider.setDrawable(it)
        }
        binding.itemList.addItemDecoration(divider)

        // The emitted value is ignored, so any emission opens the picker.
        viewModel.showLocationPicker.observe(viewLifecycleOwner) {
            showLocationPicker()
        }
        viewModel.signIn.observe(viewLifecycleOwner) {
            findNavController().navigate(
                HomeDirections.toAuthentication(
                    AuthenticationActivity.StartMode.LOGIN
                )
            )
        }
        viewModel.createAccount.observe(viewLifecycleOwner) {
            findNavController().navigate(
                HomeDirections.toAuthentication(
                    AuthenticationActivity.StartMode.CREATE_ACCOUNT
                )
            )
        }

        // Each visit kind chooses its destination. Enrollments reuse the class details screen,
        // passing enrollmentInstanceId as classInstanceId with isEnrollment set to true.
        viewModel.nextVisitViewDetails.observe(viewLifecycleOwner) {
            when (it) {
                is VisitDetails.ClassDetails -> {
                    findNavController().navigate(
                        HomeDirections.toClassDetails(
                            classInstanceId = it.classInstanceId,
                            siteId = it.siteId
                        )
                    )
                }

                is VisitDetails.EnrollmentDetails -> {
                    findNavController().navigate(
                        HomeDirections.toClassDetails(
                            classInstanceId = it.enrollmentInstanceId,
                            siteId = it.siteId,
                            isEnrollment = true
                        )
                    )
                }

                is VisitDetails.AppointmentDetails -> {
                    findNavController().navigate(
                        HomeDirections.toAppointmentDetails(
                            appointmentVisitId = it.appointmentVisitId,
                            siteId = it.siteId
                        )
                    )
                }
            }
        }
        // Success needs no UI. On failure the error type picks the message. Outside the sign-in
        // window shows a dedicated message, and ApiMessageException shows a fixed failed-check-in
        // string instead of the server text. Any other error goes through showError, which may
        // drop it if an error dialog is already showing.
        viewModel.nextVisitCheckIn.observe(viewLifecycleOwner) {
            when (it) {
                CheckInResult.Success -> {
                    // Nothing to do
                }
                is CheckInResult.Failure -> {
                    when (val error = it.error) {
                        is OutsideSignInWindowException -> {
                            showAlertDialog(getString(R.string.check_in_error_outside_window))
                        }
                        is ApiMessageException -> {
                            showAlertDialog(getString(R.string.failed_check_in))
                        }
                        else -> {
                            showError(error)
                        }
                    }
                }
            }
        }
        // Open launches the stream URI in a branded custom tab and does nothing while the fragment
        // has no context. The other two states each map to a fixed string resource in an alert.
        viewModel.nextVisitLiveStream.observe(viewLifecycleOwner) {
            when (it) {
                is LiveStreamNavigation.Open -> {
                    context?.let { context ->
                        CustomTabsIntent.Builder()
                            .branded(context)
                            .build()
                            .launchUrl(context, it.liveStreamUri)
                    }
                }
                LiveStreamNavigation.Ongoing -> {
                    showAlertDialog(getString(R.string.live_stream_ended))
                }
                LiveStreamNavigation.Unavailable -> {
                    showAlertDialog(getString(R.string.live_stream_too_early))
                }
            }
        }

        // This forms a loop. The prompt picks the late or early dialog, that dialog's confirm
        // button calls cancelVisit with the matching flag, and the outcome comes back here as
        // success or failure. On success a forced reload refreshes the home content after the
        // snackbar.
        viewModel.nextVisitCancelVisit.observe(viewLifecycleOwner) {
            when (it) {
                is CancelAppointmentResult.CancelAppointmentPrompt -> {
                    if (it.isLate) {
                        showLateCancellationDialog()
                    } else {
                        showEarlyCancellationDialog()
                    }
                }
                CancelAppointmentResult.CancelAppointmentSuccess -> {
                    showSnackBar(getString(R.string.booking_cancel_success))
                    viewModel.load(true)
                }
                is CancelAppointmentResult.CancelAppointmentFailure -> {
                    showCancellationError()
                }
            }
        }

        // Same loop as cancellation. The prompt dialog calls leaveWaitlist, and the result returns
        // here either to reload or to show the shared cancellation error.
        viewModel.nextVisitLeaveWaitlist.observe(viewLifecycleOwner) {
            when (it) {
                is LeaveWaitlistResult.LeaveWaitlistPrompt -> {
                    showCancelWaitlistDialog()
                }
                LeaveWaitlistResult.WaitlistLeft -> {
                    showSnackBar(getString(R.string.booking_you_have_left_waitlist))
                    viewModel.load(true)
                }
                is LeaveWaitlistResult.LeaveWaitlistFailure -> {
                    showCancellationError()
                }
            }
        }

        // This stream and the view-all stream below emit ready-made navigation directions, which
        // are passed straight to the nav controller.
        viewModel.noUpcomingVisitExplore.observe(viewLifecycleOwner) {
            findNavController().navigate(it)
        }

        viewModel.upcomingClassesViewAll.observe(viewLifecycleOwner) {
            findNavController().navigate(it)
        }
        // Only class details navigate from this list. Other VisitDetails kinds are deliberately
        // ignored.
        viewModel.upcomingClassesViewClassDetails.observe(viewLifecycleOwner) {
            when (it) {
                is VisitDetails.ClassDetails -> {
                    findNavController().navigate(
                        HomeDirections.toClassDetails(
                            classInstanceId = it.classInstanceId,
                            siteId = it.siteId
                        )
                    )
                }
                else -> {}
            }
        }

        // A new review passes the visit to rate, and an edit passes the existing review.
        // showRateReviewDialog then reloads when the dialog reports back.
        viewModel.lastVisitReview.observe(viewLifecycleOwner) {
            when (it) {
                is ReviewAction.NewReview -> {
                    showRateReviewDialog(visit = it.visit)
                }
                is ReviewAction.EditReview -> {
                    showRateReviewDialog(review = it.review)
                }
            }
        }

        viewModel.videosViewAll.observe(viewLifecycleOwner) {
            findNavController().navigate(HomeDirections.toVideo())
        }
        viewModel.viewVideoDetails.observe(viewLifecycleOwner) {
            findNavController().navigate(HomeDirections.toVideoDetails(it))
        }

        // Started on every view creation, so a recreated view shows the shimmer again.
        startShimmerAnimation(binding.toolbarContent)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so any teardown in the base class runs while the binding still
        // exists.
        binding = null
    }

    override fun onStart() {
        // Runs on every start, including a return from another screen. Only refresh, cancel,
        // waitlist and review paths pass forceRefresh as true.
        viewModel.load(forceRefresh = false)
        super.onStart()
    }

    /**
     * Callers pass exactly one argument: a visit for a new review or a review to edit.
     */
    private fun showRateReviewDialog(
        visit: ProfileScheduleItem? = null,
        review: ProfileReview? = null
    ) {
        val rateReviewDialog = RateReviewDialog.newInstance(visit, review)
        // The returned review itself is not used. Any response only triggers a forced reload.
        rateReviewDialog.setCallback(object : TaskCallback<ProfileReview> {
            override fun onTaskResponse(response: ProfileReview) {
                // Reload once the review dialog reports back.
                viewModel.load(true)
            }
        })
        // Shown on the activity's fragment manager, not the child manager, under a fixed tag.
        rateReviewDialog.show(requireActivity().supportFragmentManager, "RateReviewDialog")
    }

    private fun showError(error: Throwable) {
        // Deduplication works by looking up ERROR_TAG in the activity's fragment manager. If a
        // tagged error dialog already exists, this error is dropped entirely.
        val dialogFragment = activity?.supportFragmentManager?.findFragmentByTag(ERROR_TAG)
        if (dialogFragment as DialogFragment? == null) {
            when (error) {
                is NetworkError, is VolleyError -> {
                    // NetworkError and VolleyError share the network dialog. ApiMessageException
                    // shows its own message as a plain alert, which is untagged and so not
                    // deduplicated.
                    showError(NetworkErrorDialog())
                }
                is ApiMessageException -> {
                    showAlertDialog(error.message ?: "")
                }
                else -> {
                    showError(GenericErrorDialog())
                }
            }
        }
    }

    /**
     * Tags the dialog with ERROR_TAG so the Throwable overload can find it on later calls.
     */
    private fun showError(fragment: DialogFragment) {
        showDialogFragment(fragment, ERROR_TAG)
    }

    private fun showCancellationError() {
        showAlertDialog(getString(R.string.cancel_error_message))
    }

    private fun showDialogFragment(fragment: DialogFragment, tag: String) {
        // With no activity attached the dialog is silently not shown.
        activity?.let {
            fragment.show(it.supportFragmentManager, tag)
        }
    }

    /**
     * Shows a message as a standard alert dialog.
     */
    private fun showAlertDialog(message: String) {
        // Does nothing when detached. The OK button only dismisses the alert.
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun showLocationPicker() {
        // Passes QUICK_PICKER_RESULT_KEY so the picker replies under the same key the listener
        // registered in onCreate waits on.
        findNavController().navigate(
            HomeDirections.toQuickPickerDialog(
                QUICK_PICKER_RESULT_KEY,
                AnalyticsScreens.locationPicker()
            )
        )
    }

    private fun registerQuickPickerResultListener() {
        parentFragmentManager.setFragmentResultListener(
            QUICK_PICKER_RESULT_KEY,
            this
        ) { _, bundle ->
            val result = DialogResult.fromBundle(bundle)

            // Cancel does nothing. LocationSelected is only inspected for a reauth request,
            // OtherLocations opens the full location flow, and Error is logged and shown.
            when (result) {
                DialogResult.Cancel -> {
                    // No action, just dismissing
                }
                is DialogResult.LocationSelected -> {
                    // Only ReauthRequested is handled, and only by logging when requiresReauth is
                    // true. Other picker states fall through with no action.
                    when (val r = result.subscriberClientState) {
                        is PickerResult.ReauthRequested -> {
                            if (r.requiresReauth()) {
                                Logger.info("onQuickPickerResult: ReauthRequested.")
                            }
                        }
                    }
                }
                DialogResult.OtherLocations -> {
                    // Navigation is posted to the view's message queue, so it runs after the
                    // current result dispatch returns. If there is no view, nothing happens.
                    view?.post {
                        findNavController().navigate(HomeDirections.toInitLocation())
                    }
                }
                is DialogResult.Error -> {
                    Logger.tag("HomeFragment").error(
                        result.error,
                        "Received error from QuickPicker"
                    )
                    // Uses the deduplicating path, so a network-type error here yields at most one
                    // error dialog.
                    showError(result.error)
                }
            }
        }
    }

    /**
     * Confirming calls cancelVisit(false). Dismiss just closes, so no result reaches the
     * cancellation observer.
     */
    private fun showEarlyCancellationDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.cancel_class_confirmation_message)
                .setPositiveButton(R.string.cancel_booking) { _, _ ->
                    viewModel.cancelVisit(false)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Same as the early dialog but with the late message, and confirming calls cancelVisit(true).
     */
    private fun showLateCancellationDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.class_late_cancel_message)
                .setPositiveButton(R.string.late_cancel_booking) { _, _ -> viewModel.cancelVisit(true) }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Confirming calls leaveWaitlist, whose result arrives through nextVisitLeaveWaitlist.
     */
    private fun showCancelWaitlistDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist) { _, _ -> viewModel.leaveWaitlist() }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Attached to contentLayout and anchored to the divider view, so it appears above that divider
     * rather than at the screen bottom.
     */
    private fun showSnackBar(message: String) {
        binding?.let {
            Snackbar.make(it.contentLayout, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(it.divider)
                .show()
        }
    }

    /**
     * Builds a fresh AnimatorSet that the animate extension configures with the shimmer spec, nine
     * placeholder views and six content views, then starts it immediately.
     */
    private fun startShimmerAnimation(home: ModulesBindingBase) {
        val animator = AnimatorSet()

        val contentViews = listOf(
            home.contentView1,
            home.contentView2,
            home.contentView3,
            home.contentView4,
            home.contentView5,
            home.contentView6
        )

        animator.animate(
            shimmerView = ShimmerAnimationSpec,
            dummyViews = listOf(
                home.shimmerView1,
                home.shimmerView2,
                home.shimmerView3,
                home.shimmerView4,
                home.shimmerView5,
                home.shimmerView6,
                home.shimmerView7,
                home.shimmerView8,
                home.shimmerView9
            ),
            contentViews = contentViews
        )
        animator.start()
    }

    companion object {
        /**
         * Shared by both showError overloads: one writes this tag, the other looks it up.
         */
        private const val ERROR_TAG = "error dialog tag"
        /**
         * Shared by showLocationPicker and registerQuickPickerResultListener. Both must use the
         * same key for picker results to arrive.
         */
        private const val QUICK_PICKER_RESULT_KEY = "location.quickpicker.dialog.result"
    }
}
