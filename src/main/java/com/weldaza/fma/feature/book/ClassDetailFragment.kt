/*
 * Displays one class instance loaded through ClassDetailViewModel and turns the view model's
 * LiveData streams into navigation, dialogs, snackbars and launched activities. onCreate registers
 * fragment-result listeners once per fragment instance. onViewCreated starts the load, binds a
 * custom tabs service, wires calendar-permission observation and subscribes one handler per event
 * stream, with booking events dispatched through onBookingAction. Results from checkout, sign-in,
 * profile editing, info dialogs and the pick-a-spot screen flow back into the view model, mostly
 * through continueBooking, refreshAndExecutePrimaryAction or handlePickASpotResult. The binding
 * and custom tabs fields only hold values between view creation and onDestroyView, while
 * isInitialBooking lasts for the whole fragment instance.
 */
package com.weldaza.fma.feature.book

import analytics.AnalyticsScreens
import analytics.AnalyticsService
import analytics.trackScreen
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import app.error.ApiMessageException
import booking.BookingAction
import booking.DialogAction
import booking.toBookingAction
import booking.toDialogAction
import booking.toProfileCheck
import booking.LiveStreamUri
import checkin.ClassCheckInException
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.buy.BuyActivity
import com.weldaza.fma.feature.common.view.setupReadMoreButton
import com.weldaza.fma.feature.navigation.showCallToCompleteProfile
import com.weldaza.fma.feature.navigation.showInfoDialog
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionStatus
import com.mindbodyonline.pickaspot.ui.PickASpotFragment
import com.mindbodyonline.pickaspot.ui.param.toAndroid
import confirmation.toConfirmation
import branding.branded
import app.binding.FragmentClassDetailBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.logging.Logger
import model.CalendarItem
import model.ClassEntity
import domain.StaffState
import errors.NetworkError
import org.koin.androidx.viewmodel.ext.android.viewModel
import parcel.toClassParcel
import profilecheck.ProfileCheck
import booking.BookingData
import reporting.ErrorReporter
import share.createShareIntent
import toolbar.withCloseButton

/**
 * Shows the details of a class and lets the user reserve, cancel, or buy
 */
class ClassDetailFragment : FMAFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Navigation arguments: classInstanceId, siteId and isEnrollment feed every loadClass call,
     * isModal decides whether a close button is added, and siteId is also attached to class
     * parcels and staff navigation.
     */
    internal val args: ClassDetailsGraphBuilder by navArgs()

    /**
     * Resolved lazily through Koin's viewModel delegate, so it outlives view recreation like any
     * ViewModel and is shared by all handlers in this fragment.
     */
    internal val detailViewModel by viewModel<ClassDetailViewModel>()

    /**
     * Set only once the custom tabs service connects; until then it is null and openCustomTab
     * builds its intent with a null session.
     */
    internal var customTabsSession: CustomTabsSession? = null
    /**
     * Stored only when binding succeeded, so onDestroyView unbinds exactly the connection that was
     * bound.
     */
    private var customTabsConnection: CustomTabsServiceConnection? = null
    /**
     * Non-null only between onCreateView and onDestroyView; showSnackbar and onTitleChanged check
     * it and do nothing when the view is gone.
     */
    private var binding: FragmentClassDetailBinding? = null
    /**
     * Starts true and is set false only when the user dismisses the spot-not-available dialog;
     * after that, Booked actions reload the details and report a spot change instead of leaving
     * the screen. Nothing in this class sets it back to true.
     */
    private var isInitialBooking = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than per view, so each request key has one listener per
        // fragment instance, tied to the fragment's own lifecycle.
        registerResultListeners()
        registerReservationResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment framework attaches the returned root.
        val binding = FragmentClassDetailBinding.inflate(inflater)
        this.binding = binding
        binding.setViewModel(detailViewModel)
        // Needed for the layout's LiveData bindings to update, and they stop with the view
        // lifecycle rather than the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.toolbar.appToolbar.apply {
            setupWithNavController(findNavController())
            // In modal mode the close button finishes the whole hosting activity instead of
            // popping a single destination.
            if (args.isModal) {
                withCloseButton {
                    activity?.finish()
                }
            }
            inflateMenu(R.menu.menu_class_detail)
            // Menu clicks go to onMenuItemClick, which handles only the share item.
            setOnMenuItemClickListener(this@ClassDetailFragment)
        }

        // Both the description and the prerequisite notes get a read-more control bound to the
        // view lifecycle.
        binding.header.descriptionText.setupReadMoreButton(viewLifecycleOwner)
        binding.header.prerequisiteNotes.setupReadMoreButton(viewLifecycleOwner)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // requireContext is still valid here because the fragment remains attached while its view
        // is destroyed.
        customTabsConnection?.let { requireContext().unbindService(it) }
        customTabsConnection = null
        // Clearing the session keeps a later openCustomTab from using a session whose connection
        // has been unbound.
        customTabsSession = null
        binding = null
    }

    /**
     * Returns false even after sharing, so the click is never reported as consumed; unknown item
     * ids are ignored.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> shareClass()
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen view is tracked each time the view is created, including after returning from
        // the back stack.
        trackScreen(AnalyticsService.getInstance(), AnalyticsScreens.classDetail())

        // Runs before the permission observer below is attached, computing the permanently-denied
        // flag from the last result GateKeeper holds.
        updateCalendarPermission()

        // The load is triggered before the observers further down are attached.
        detailViewModel.loadClass(args.classInstanceId, args.siteId, args.isEnrollment)
        val connection = object :
            CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                // Warming up the browser process ahead of time reduces the delay when a link is
                // opened later.
                client.warmup(0L)
                // The session uses an empty callback, so no navigation events from the custom tab
                // are handled.
                customTabsSession = client.newSession(object : CustomTabsCallback() {})
            }

            // A disconnect is ignored; the session stays in its field until onDestroyView clears
            // it.
            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
        // bindCustomTabsService returns false when the named browser package cannot be bound, in
        // which case no connection is kept and nothing is unbound later.
        if (CustomTabsClient.bindCustomTabsService(requireContext(), "com.android.chrome", connection)) {
            customTabsConnection = connection
        }

        detailViewModel.headerInfoState.title.observe(viewLifecycleOwner, ::onTitleChanged)
        detailViewModel.checkInState.errors.observe(viewLifecycleOwner, ::onLoadError)
        detailViewModel.calendarState.calendarPermissionRequests.observe(viewLifecycleOwner, ::onCalendarPermissionRequested)

        // Both calendar permissions are handed to the observer so it can react to either one.
        val calendarPermissions =
            arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // The class's simple name is the key GateKeeper uses for this fragment; the same key is
        // used to look up results here and in updateCalendarPermission.
        activity?.let { activity ->
            GateKeeper.register(activity, javaClass.simpleName, this, this)
        }
        activity?.let { activity ->
            GateKeeper.observeResults(
                activity,
                javaClass.simpleName,
                this
            )
            // If GateKeeper holds no result LiveData under this key yet, nothing is observed.
            GateKeeper.permissionResults()[javaClass.simpleName]?.observe(
                viewLifecycleOwner,
                ClassDetailCalendarPermissionObserver(calendarPermissions, this)
            )
        }

        // Each stream below maps to one handler; the to... conversions turn view model events into
        // BookingAction, ProfileCheck and DialogAction before dispatch.
        detailViewModel.staffInfoState.navigationRequests.observe(viewLifecycleOwner, ::onNavigationChanged)
        detailViewModel.spotInfoState.chooseSpotRequests.observe(viewLifecycleOwner, ::onNavigateAction)
        detailViewModel.classDetailActionLive.observe(viewLifecycleOwner) { onBookingAction(it.toBookingAction()) }
        detailViewModel.requiredInfoEventLive.observe(viewLifecycleOwner) { onProfileCheck(it.toProfileCheck()) }
        detailViewModel.messageEvent.observe(viewLifecycleOwner) { onDialogAction(it.toDialogAction()) }
        detailViewModel.messageBar.reloadRequests.observe(viewLifecycleOwner, ::onReloadRequested)
    }

    internal fun updateCalendarPermission() {
        // refused for good: the client said no, and Android no longer asks
        val denied = GateKeeper.permissionResults()[javaClass.simpleName]?.value?.status as? PermissionStatus.Denied
        // After a denial, a false rationale means the system will not show the prompt again;
        // before any denial there is no Denied status, so a first-time user yields false.
        val refused = denied != null && !shouldShowRequestPermissionRationale(denied.permission)
        // The flag also requires neither calendar permission to be granted now. Example: last
        // result Denied, rationale false, READ_CALENDAR granted from settings gives refused true
        // but the flag false.
        detailViewModel.setCalendarPermissionDeniedPermanently(refused && !(
            GateKeeper.isPermissionGranted(this, Manifest.permission.WRITE_CALENDAR) ||
                GateKeeper.isPermissionGranted(this, Manifest.permission.READ_CALENDAR)
        ))
    }

    /**
     * Launchers are created as property initializers because registerForActivityResult must be
     * called before the fragment reaches the started state. Checkout resumes booking only for
     * result code 555.
     */
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCheckoutResult(result)
        }
    /**
     * A successful sign-in re-runs the primary action with refreshed data.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSignInResult(result)
        }
    /**
     * Returning from EditProfileActivity with RESULT_OK resumes the booking.
     */
    private val editProfileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onBookingResult(result)
        }

    /**
     * Each request key must match the key the sending screen or dialog uses; the two info-dialog
     * keys are the ones passed to showInfoDialog below.
     */
    private fun registerResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            "profile.update.credit.card.result",
            this
        ) { key, bundle ->
            onCreditCardUpdateResult(key, bundle)
        }
        parentFragmentManager.setFragmentResultListener(
            "book.info.dialog.update.profile",
            this
        ) { key, bundle ->
            onProfileUpdateDialogResult(key, bundle)
        }
        parentFragmentManager.setFragmentResultListener(
            "book.info.dialog.update.billing.info",
            this
        ) { key, bundle ->
            onBillingInfoDialogResult(key, bundle)
        }
    }

    /**
     * Receives the pick-a-spot screen's reservation result under its request key.
     */
    private fun registerReservationResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "reservation_result_request_key",
            this
        ) { requestKey: String, bundle: Bundle ->
            onReservationResult(requestKey, bundle)
        }
    }

    private fun goBack() {
        // popBackStack returns false when there is nothing to pop, such as when this is the
        // graph's start destination; the screen then reloads so it shows the new booking state.
        val didPopBackStack = findNavController().popBackStack()
        if (!didPopBackStack) {
            reloadClassDetails()
        }
    }

    private fun reloadClassDetails() {
        detailViewModel.loadClass(args.classInstanceId, args.siteId, args.isEnrollment)
    }

    private fun showMissingBillingInfoDialog() {
        // The last argument is the request key, which routes the dialog's choice to
        // onBillingInfoDialogResult.
        findNavController().showInfoDialog(
            this.getString(R.string.profile_missing_billing_info_title),
            this.getString(R.string.profile_missing_billing_info),
            this.getString(R.string.profile_missing_billing_info_button),
            this.getString(R.string.not_now),
            "book.info.dialog.update.billing.info"
        )
    }

    private fun handleMissingProfileInfo(bookingData: BookingData) {
        // Missing required fields lead to an info dialog that can open the profile editor;
        // otherwise the call-to-complete-profile screen lists the required and missing fields for
        // a booking.
        if (bookingData.hasMissingRequiredFields) {
            findNavController().showInfoDialog(
                this.getString(R.string.profile_missing_required_fields_title),
                this.getString(R.string.profile_missing_required_fields),
                this.getString(R.string.profile_missing_required_fields_button),
                this.getString(R.string.not_now),
                "book.info.dialog.update.profile"
            )
        } else {
            findNavController().showCallToCompleteProfile(
                bookingData.requiredFields,
                bookingData.missingFields,
                CallToCompleteProfileFragment.Action.BOOK
            )
        }
    }

    private fun onCreditCardUpdateResult(key: String, bundle: Bundle) {
        // The boolean is read under the same key as the request key and defaults to false, so
        // booking resumes only on an explicit true.
        if (bundle.getBoolean("profile.update.credit.card.result", false)) {
            detailViewModel.continueBooking()
        }
    }

    private fun onProfileUpdateDialogResult(key: String, bundle: Bundle) {
        // getInt returns 0 when the key is absent, so a dialog closed without a choice never opens
        // the editor; only action value 3 does.
        val action = bundle.getInt("book.info.dialog.result.action")
        if (action == 3) {
            activity?.let { activity ->
                val intent = Intent(activity, EditProfileActivity::class.java)
                editProfileLauncher.launch(intent)
            }
        }
    }

    private fun onBillingInfoDialogResult(key: String, bundle: Bundle) {
        val action = bundle.getInt("book.info.dialog.result.action")
        if (action == 3) {
            // Unlike the profile case, billing info is updated through an in-graph destination
            // rather than a separate activity.
            findNavController().navigate(ClassDetailNavDirections.createProfileUpdateAction())
        }
    }

    /**
     * Returns silently without a context or a class summary. A blank start time picks the "tbd"
     * strings with three format arguments; otherwise the time is the fourth argument. Booked
     * status picks between the booked and not-booked variants, so four string resources are
     * possible.
     */
    private fun shareClass() {
        val context = context ?: return
        val shareData = detailViewModel.getClassSummary() ?: return
        val shareText = if (shareData.startFormattedTime.isBlank()) {
            context.getString(
                if (shareData.booked) R.string.share_class_booked_tbd else R.string.share_class_not_booked_tbd,
                shareData.className,
                shareData.locationName,
                shareData.startFormattedDate
            )
        } else {
            context.getString(
                if (shareData.booked) R.string.share_class_booked else R.string.share_class_not_booked,
                shareData.className,
                shareData.locationName,
                shareData.startFormattedDate,
                shareData.startFormattedTime
            )
        }
        // The app name serves as the share subject.
        val subject = getString(R.string.app_name)
        AnalyticsTracker.getInstance().trackEvent("Share")
        startActivity(createShareIntent(subject, shareText))
    }

    /**
     * Shows a single OK button; with a null listener the button only closes the dialog.
     */
    private fun showErrorMessage(message: String, listener: DialogInterface.OnClickListener?) {
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }

    /**
     * Unlike showAddClientFailedError, which shows the same message, pressing OK here reloads the
     * class details.
     */
    private fun showAddClientFailed() {
        val message = this.getString(R.string.add_client_to_class_failed)
        showErrorMessage(message) { _, _ ->
            detailViewModel.loadClass(args.classInstanceId, args.siteId, args.isEnrollment)
        }
    }

    /**
     * A confirmed booking shows BookingConfirmedDialog through the activity's fragment manager;
     * otherwise a snackbar names the class.
     */
    private fun showBookingSuccess(classEntity: ClassEntity, isConfirmed: Boolean) {
        if (isConfirmed) {
            showDialog(
                BookingConfirmedDialog.newInstance(classEntity.toConfirmation()),
                "success dialog tag"
            )
        } else {
            val message =
                this.getString(R.string.booking_success, classEntity.name)
            showSnackbar(message)
        }
    }

    internal fun showCalendarChooser(calendars: List<CalendarItem>) {
        val context = context ?: return

        // Index -1 means no item is preselected; the chosen index maps back into the same list, so
        // calendars[index].id is the picked calendar.
        MaterialAlertDialogBuilder(context)
            .setSingleChoiceItems(
                calendars.map(CalendarItem::name).toTypedArray(), -1
            ) { dialog, index ->
                addEventToCalendar(calendars[index].id)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * No retry is offered; OK only closes the dialog.
     */
    private fun showCancelError() {
        val message = this.getString(R.string.cancel_error_message)
        showErrorMessage(message, null)
    }

    /**
     * Leaving the waitlist happens only after the positive button; dismissing does nothing.
     */
    private fun showLeaveWaitlistConfirm() {
        val context = this.context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.leave_waitlist_message)
            .setPositiveButton(R.string.leave_waitlist) { _, _ -> detailViewModel.leaveWaitlist() }
            .setNegativeButton(R.string.dismiss, null)
            .show()
    }

    /**
     * ACTION_DIAL only pre-fills the dialer with the number, so no call permission is needed.
     */
    private fun showCannotCancelDialog(phoneNumber: String) {
        val context = this.context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(this.getString(R.string.cannot_cancel_message, phoneNumber))
            .setPositiveButton(R.string.call_menu_title) { _, _ ->
                Intent().apply {
                    action = Intent.ACTION_DIAL
                    data = Uri.parse("tel: $phoneNumber")
                    startActivity(this)
                }
            }
            .setNegativeButton(R.string.dismiss, null)
            .show()
    }

    /**
     * Not cancellable by back or outside touch; the positive button leaves via goBack, which
     * reloads when nothing can be popped.
     */
    private fun showFullClassDialog() {
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.spot_not_available_full_class_message)
            .setPositiveButton(R.string.view_schedule) { _, _ -> goBack() }
            .setNegativeButton(R.string.dismiss, null)
            .setCancelable(false)
            .show()
    }

    /**
     * Also not cancellable; the positive button resumes booking through continueBooking.
     */
    private fun showWaitlistDialog() {
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.spot_not_available_waitlist_class_message)
            .setPositiveButton(R.string.action_waitlist_class) { _, _ -> detailViewModel.continueBooking() }
            .setNegativeButton(R.string.dismiss, null)
            .setCancelable(false)
            .show()
    }

    /**
     * Uses the activity's fragment manager; with no activity the dialog is simply not shown.
     */
    private fun showDialog(dialog: DialogFragment, tag: String) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            dialog.show(fragmentManager, tag)
        }
    }

    /**
     * false marks a regular cancellation, in contrast to the late-cancel path below, which passes
     * true.
     */
    private fun showCancelBookingConfirm() {
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.cancel_class_confirmation_message)
            .setPositiveButton(R.string.cancel_booking) { _, _ ->
                detailViewModel.cancelClass(false)
            }
            .setNegativeButton(R.string.dismiss, null)
            .show()
    }

    private fun showLateCancelDialog() {
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.class_late_cancel_message)
            .setPositiveButton(R.string.late_cancel_booking) { _, _ ->
                detailViewModel.cancelClass(true)
            }
            .setNegativeButton(R.string.dismiss, null)
            .show()
    }

    /**
     * A Success result shows the added message; any other result shows the not-available message.
     */
    internal fun addEventToCalendar(calendarId: Long) {
        detailViewModel.calendarState.addToCalendar(calendarId) { result ->
            val message = getString(if (result is Result.Success) R.string.calendar_added_success else R.string.calendar_not_available)
            showSnackbar(message)
        }
    }

    /**
     * Shown inside detailsContainer and anchored to the divider; does nothing once the view is
     * destroyed.
     */
    internal fun showSnackbar(message: String) {
        val binding = binding ?: return
        val snackbar = Snackbar.make(binding.detailsContainer, message, Snackbar.LENGTH_SHORT)
        snackbar.anchorView = binding.divider
        snackbar.show()
    }

    private fun onCheckoutResult(result: ActivityResult) {
        // Any result code other than 555, including a cancelled checkout, leaves the booking
        // paused.
        if (result.resultCode == 555) {
            detailViewModel.continueBooking()
        }
    }

    private fun onBookingResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            detailViewModel.continueBooking()
        }
    }

    private fun showSpotChanged(spotNumber: String) {
        val message = getString(R.string.spot_changed, spotNumber)
        showSnackbar(message)
    }

    /**
     * Reports the spot error, then offers two ways out: Try again reopens the picker with the
     * retry action, and Dismiss clears isInitialBooking and shows the booking success for the
     * class. Later Booked actions therefore reload the screen instead of leaving it.
     */
    private fun showSpotNotAvailableDialog(
        action: BookingAction.PickASpotAction.ChooseSpotAction,
        classEntity: ClassEntity,
        bookingResult: Boolean
    ) {
        val context = context ?: return

        val message = getString(R.string.spot_not_available)
        ErrorReporter.report(message)

        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.something_went_wrong)
            .setMessage(R.string.spot_not_available)
            .setPositiveButton(R.string.try_again) { dialog, _ ->
                dialog.dismiss()
                navigateToPickASpot(action)
            }
            .setNegativeButton(R.string.dismiss) { dialog, _ ->
                dialog.dismiss()
                isInitialBooking = false
                showBookingSuccess(classEntity, bookingResult)
            }
            .show()
    }

    /**
     * The class parcel carries the site id under the key the buy screen reads; the outcome returns
     * through checkoutLauncher.
     */
    private fun openBuyActivity(classEntity: ClassEntity) {
        val intent = Intent(requireContext(), BuyActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable(
            "POSServicesFragment.ARG_CLASS",
            classEntity.toClassParcel(args.siteId)
        )
        intent.putExtras(bundle)
        checkoutLauncher.launch(intent)
    }

    /**
     * Same message as showAddClientFailed, but no reload is offered.
     */
    private fun showAddClientFailedError() {
        val message = this.getString(R.string.add_client_to_class_failed)
        showErrorMessage(message, null)
    }

    /**
     * The signup destination receives the class parcel built with the current site id.
     */
    private fun navigateToBookingFlow(classEntity: ClassEntity) {
        findNavController().navigate(
            ClassDetailNavDirections.createScheduleClassSignupAction(
                classEntity.toClassParcel(args.siteId)
            )
        )
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled login, leaves the pending action
     * undone.
     */
    private fun onSignInResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            detailViewModel.refreshAndExecutePrimaryAction()
        }
    }

    /**
     * Reuses the warmed-up session when one exists; openCustomTabUri below always builds without a
     * session.
     */
    private fun openCustomTab(intentUrl: LiveStreamUri) {
        val context = context ?: return
        val builder = CustomTabsIntent.Builder(customTabsSession)
        val customTabsIntent = builder.branded(context).build()
        customTabsIntent.launchUrl(context, intentUrl.uri)
    }

    private fun openCustomTabUri(uri: Uri) {
        val context = context ?: return
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.branded(context).build()
        customTabsIntent.launchUrl(context, uri)
    }

    /**
     * At most one tagged error dialog is shown at a time: an existing fragment with the error tag
     * suppresses new ones. NetworkError and VolleyError share the network dialog, and API messages
     * go through an untagged alert, which is not deduplicated.
     */
    private fun showError(e: Throwable) {
        val existingFragment =
            activity?.supportFragmentManager?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (existingFragment == null) {
            when (e) {
                is NetworkError -> {
                    showError(NetworkErrorDialog())
                }
                is VolleyError -> {
                    showError(NetworkErrorDialog())
                }
                is ApiMessageException -> {
                    showErrorMessage(e.message ?: "", null)
                }
                else -> {
                    showError(GenericErrorDialog())
                }
            }
        }
    }

    private fun showError(dialog: DialogFragment) {
        showDialog(dialog, "error dialog tag")
    }

    /**
     * The spot configuration is converted with toAndroid before it is passed as a navigation
     * argument.
     */
    private fun navigateToPickASpot(spotAction: BookingAction.PickASpotAction.ChooseSpotAction) {
        findNavController().navigate(
            ClassDetailNavDirections.createPickASpotAction(
                spotAction.configuration.toAndroid(),
                spotAction.clientId,
                spotAction.toolbarTitle
            )
        )
    }

    /**
     * The authentication screen opens in login mode; its result returns through signInLauncher.
     */
    private fun openAuthentication() {
        val intent = Intent(context, AuthenticationActivity::class.java)
        intent.putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        signInLauncher.launch(intent)
    }

    /**
     * The Boolean argument is not read; navigation depends only on the current staff state.
     * Assigned and Substituted both open the staff screen with the staff id and the site id as a
     * string, while Unavailable or no value does nothing.
     */
    private fun onNavigationChanged(isRequested: Boolean) {
        when (val state = detailViewModel.staffInfoState.staffState.value) {
            is StaffState.Assigned -> {
                findNavController().navigate(
                    ClassDetailNavDirections.createStaffActivityAction(
                        state.staff.id,
                        args.siteId.toString()
                    )
                )
            }
            is StaffState.Substituted -> {
                findNavController().navigate(
                    ClassDetailNavDirections.createStaffActivityAction(
                        state.staff.id,
                        args.siteId.toString()
                    )
                )
            }
            is StaffState.Unavailable, null -> Unit
        }
    }

    /**
     * Does nothing when the view has been destroyed.
     */
    private fun onTitleChanged(title: String?) {
        binding?.toolbar?.appToolbar?.title = title
    }

    /**
     * Errors from the check-in state: a check-in outside the allowed window gets its own message,
     * an API message exception shows a fixed failed-check-in string rather than the server text,
     * and anything else falls through to showError.
     */
    private fun onLoadError(e: Throwable) {
        when (e) {
            is ClassCheckInException -> {
                val message = getString(R.string.check_in_error_outside_window)
                showErrorMessage(message, null)
            }
            is ApiMessageException -> {
                val message = getString(R.string.failed_check_in)
                showErrorMessage(message, null)
            }
            else -> {
                showError(e)
            }
        }
    }

    /**
     * Only WRITE_CALENDAR is requested, with a rationale naming the app; the outcome arrives
     * through the GateKeeper results observed in onViewCreated.
     */
    private fun onCalendarPermissionRequested(shouldRequest: Boolean) {
        GateKeeper.requestPermission(
            this,
            Manifest.permission.WRITE_CALENDAR to
                getString(R.string.permissions_request_calendar, getString(R.string.app_name))
        )
    }

    private fun onNavigateAction(action: BookingAction.PickASpotAction.ChooseSpotAction) {
        navigateToPickASpot(action)
    }

    private fun onReservationResult(requestKey: String, bundle: Bundle) {
        // The pick-a-spot screen is popped first; the view model's reply then comes back as a
        // booking action through classDetailActionLive.
        findNavController().popBackStack()
        val result = PickASpotFragment.reservationResultFrom(bundle)
        detailViewModel.handlePickASpotResult(result)
    }

    /**
     * Central dispatcher for booking events; null or unlisted actions are only logged.
     */
    private fun onBookingAction(bookingProcessingAction: BookingAction?) {
        when (bookingProcessingAction) {
            is BookingAction.ClassAction.SignInRequired -> {
                openAuthentication()
            }
            is BookingAction.ClassAction.ShowBookingFlow -> {
                navigateToBookingFlow(bookingProcessingAction.classEntity)
            }
            is BookingAction.ClassAction.PurchaseRequired -> {
                openBuyActivity(bookingProcessingAction.classEntity)
            }
            is BookingAction.ClassAction.OpenUrl -> {
                openCustomTab(bookingProcessingAction.link)
            }
            is BookingAction.ClassAction.ConfirmCancel -> {
                showCancelBookingConfirm()
            }
            is BookingAction.ClassAction.ConfirmLateCancel -> {
                showLateCancelDialog()
            }
            is BookingAction.ClassAction.ConfirmLeaveWaitlist -> {
                showLeaveWaitlistConfirm()
            }
            is BookingAction.ClassAction.Booked -> {
                // First booking: success feedback followed by leaving the screen. After a
                // dismissed spot error, the screen reloads and reports the new spot only when
                // spotNumber is non-null.
                if (isInitialBooking) {
                    showBookingSuccess(
                        bookingProcessingAction.classEntity,
                        bookingProcessingAction.showConfirmation
                    )
                    goBack()
                } else {
                    reloadClassDetails()
                    bookingProcessingAction.spotNumber?.let {
                        showSpotChanged(it)
                    }
                }
            }
            is BookingAction.ClassAction.Waitlisted -> {
                // Waitlisting, cancelling and leaving the waitlist each show a snackbar and then
                // leave through goBack.
                val message = getString(
                    R.string.booking_you_are_on_waitlist,
                    bookingProcessingAction.classEntity.name,
                )
                showSnackbar(message)
                goBack()
            }
            is BookingAction.ClassAction.Cancelled -> {
                val message = getString(R.string.booking_cancel_success)
                showSnackbar(message)
                goBack()
            }
            is BookingAction.ClassAction.LeftWaitlist -> {
                val message = getString(R.string.booking_you_have_left_waitlist)
                showSnackbar(message)
                goBack()
            }
            is BookingAction.LiveStreamAction.TooEarly -> {
                val message = getString(R.string.live_stream_too_early)
                showErrorMessage(message, null)
            }
            is BookingAction.LiveStreamAction.Open -> {
                // Live streams open in a custom tab without the warmed-up session.
                openCustomTabUri(bookingProcessingAction.uri)
            }
            is BookingAction.LiveStreamAction.Ended -> {
                val message = getString(R.string.live_stream_ended)
                showErrorMessage(message, null)
            }
            is BookingAction.PickASpotAction.ChooseSpotAction -> {
                navigateToPickASpot(bookingProcessingAction)
            }
            is BookingAction.PickASpotAction.SpotNotAvailable -> {
                // The retry action and confirmation flag are carried along so the dialog can
                // either retry spot selection or finish as a plain booking.
                showSpotNotAvailableDialog(
                    bookingProcessingAction.retryAction,
                    bookingProcessingAction.classEntity,
                    bookingProcessingAction.showConfirmation
                )
            }
            is BookingAction.PickASpotAction.SpotChanged -> {
                showSpotChanged(bookingProcessingAction.spotNumber)
            }
            is BookingAction.PickASpotAction.ClassFull -> {
                // When details is null, no dialog is shown for a full class or for a waitlist-only
                // class.
                if (bookingProcessingAction.details != null) {
                    showFullClassDialog()
                }
            }
            is BookingAction.PickASpotAction.WaitlistOnly -> {
                if (bookingProcessingAction.details != null) {
                    showWaitlistDialog()
                }
            }
            else -> Logger.log("Nothing to do here.")
        }
    }

    private fun onProfileCheck(profileCheck: ProfileCheck) {
        // An incomplete profile is handled before missing billing info, so at most one prompt
        // appears; a complete profile with billing info does nothing.
        when {
            !profileCheck.isProfileComplete -> {
                handleMissingProfileInfo(profileCheck.bookingData)
            }
            !profileCheck.hasBillingInfo -> {
                showMissingBillingInfoDialog()
            }
        }
    }

    /**
     * Null or unlisted dialog actions do nothing.
     */
    private fun onDialogAction(dialogState: DialogAction?) {
        when (dialogState) {
            is DialogAction.AddClientFailed -> {
                showAddClientFailed()
            }
            is DialogAction.AddClientRejected -> {
                showAddClientFailedError()
            }
            is DialogAction.CancelFailed -> {
                showCancelError()
            }
            is DialogAction.CannotCancel -> {
                showCannotCancelDialog(dialogState.phoneNumber)
            }
        }
    }

    private fun onReloadRequested(refresh: Boolean) {
        // Only a true value triggers a reload; false is ignored.
        if (refresh) {
            detailViewModel.loadClass(args.classInstanceId, args.siteId, args.isEnrollment)
        }
    }
}
