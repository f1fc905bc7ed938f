/*
 * Shows one class schedule and lets the user book it or add it to the device calendar, then
 * handles each follow-up step of a booking. onCreate reads the schedule from navigation arguments
 * or saved state and builds an EnrollmentPresenter. onResume reattaches that presenter, binds the
 * details, and either restores the progress dialog or retries a booking after a credit card
 * update. enroll sends signed-out users to login and otherwise asks the presenter to book; the
 * presenter's callbacks then show a success dialog, profile or billing prompts, a buy-services
 * checkout, or errors. Calendar and location permissions use request codes 273 and 171, and the
 * schedule to add is kept in the fragment arguments until the grant arrives.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationArgs;
import com.weldaza.fma.feature.navigation.DialogNavigator;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver;
import com.weldaza.fma.model.AddClientsToEnrollmentsResponse;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.BuyServicesIntents;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CalendarPermissionHelper;
import com.weldaza.fma.util.ConfirmationDialogs;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.ShareIntents;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.mindbodyonline.data.services.MBAuthWrapper;

import app.booking.EnrollmentPresenter;
import booking.BookingData;
import app.ui.classes.ClassViewHolder;
import app.dialog.IconDialogBuilder;
import app.account.ClientAccount;
import app.error.ApiMessageException;
import app.settings2.LocationSessionStore;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Screen used to view a class and book it
 */
public class ScheduleEnrollmentDetail extends FMAFragment implements EnrollmentPresenter.EnrollmentListener, Toolbar.OnMenuItemClickListener {

    /**
     * Created once in onCreate, detached in onPause and reattached in onResume with this fragment
     * set again as its listener.
     */
    private EnrollmentPresenter presenter;
    private TextView classDetail;
    private Button classButton;
    /**
     * The schedule being shown and booked: taken from the navigation arguments, then replaced by
     * the saved-state copy when the fragment is recreated.
     */
    private ClassSchedule classSchedule;
    /**
     * Fetched again in onResume; enroll uses its signed-out state to choose between login and
     * booking.
     */
    private LocationSessionStore session;
    private ClassViewHolder bookingViews;
    /**
     * Resolved from Koin on the first getValue call; in this class it only supplies the client id
     * for analytics.
     */
    private final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);
    /**
     * The launchers are created as field initializers, so they are registered before the fragment
     * is created, which the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> authLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAuthResult);
    private final ActivityResultLauncher<Intent> buyServicesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onBuyServicesResult
    );

    /**
     * Set by a successful profile edit or a credit card fragment result. onResume uses it to retry
     * enroll once, and onEnrollmentSuccess checks it to show an error instead of opening checkout
     * again.
     */
    private boolean creditCardUpdated = false;
    private static final String CHECKOUT_SUCCESS_TAG = "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG";
    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onEditProfileResult);

    /**
     * Bundle key for the schedule saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String SAVED_ENROLLMENT = "ScheduleEnrollmentDetail.SAVED_ENROLLMENT";

    /**
     * Checks calendar permission then either adds the class to the device calendar or requests
     * permission to access the calendar
     *
     * @param schedule the class to add
     */
    private void requestAddToCalendar(ClassSchedule schedule) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CalendarPermissionHelper.Companion checker = CalendarPermissionHelper.Companion;
            // With calendar permission already granted, the class is added at once and leaveScreen
            // is passed as the completion callback.
            if (checker.hasCalendarPermission(activity)) {
                CalendarHelper.addClassSchedule(getActivity(), schedule, this::leaveScreen);
            } else {
                // The schedule is parked in the fragment arguments so that
                // onRequestPermissionsResult for code 273 can find it after the grant; a Bundle is
                // created here if the fragment had none.
                Bundle args = getArguments();
                if (args == null) {
                    args = new Bundle();
                    setArguments(args);
                }
                args.putParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT", schedule);
                // When the system says a rationale is due, a dialog explains the request first,
                // and its action calls requestCalendarPermission; otherwise the permission is
                // requested directly.
                if (shouldShowRequestPermissionRationale(checker.calendarPermission())) {
                    getDialogHelper().showCustomIconDialog(getString(R.string.permissions_request_title),
                            getString(R.string.permissions_request_calendar, getString(R.string.app_name)),
                            FontAwesomeIcons.fa_calendar, R.color.primaryAction, this::requestCalendarPermission);
                } else {
                    requestPermissions(checker.calendarPermissions(), 273);
                }
            }
        } else {
            CalendarHelper.addClassSchedule(getActivity(), schedule, this::leaveScreen);
        }
    }

    /**
     * Turns the profile views, the detail text and the action button on or off together;
     * bindClassDetails drives this from the schedule's availability.
     */
    private void setBookingEnabled(boolean enabled) {
        bookingViews.setProfileEnabled(enabled);
        classDetail.setEnabled(enabled);
        classButton.setEnabled(enabled);
    }

    private MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    /**
     * Completion callback for CalendarHelper.addClassSchedule; it ignores the dialog and the
     * button and pops this screen off the navigation back stack.
     */
    private void leaveScreen(DialogInterface dialog, int which) {
        NavController navController = FragmentKt.findNavController(this);
        navController.popBackStack();
    }

    /**
     * Action of the calendar rationale dialog; request code 273 is handled in
     * onRequestPermissionsResult.
     */
    private void requestCalendarPermission(DialogInterface dialog) {
        CalendarPermissionHelper.Companion checker = CalendarPermissionHelper.Companion;
        requestPermissions(checker.calendarPermissions(), 273);
    }

    /**
     * Action of the location rationale dialog; request code 171 leads to geofence registration
     * once the permission is granted.
     */
    private void requestLocationPermission(DialogInterface dialog) {
        CalendarPermissionHelper.Companion checker = CalendarPermissionHelper.Companion;
        requestPermissions(new String[] {checker.locationPermission()}, 171);
    }

    /**
     * Click handler for the post-booking dialog. The positive button adds the booked class to the
     * calendar, the neutral button registers geofences (asking for location permission first if it
     * is missing), and any other button does nothing.
     */
    private void handleLocationPromptChoice(ClassSchedule schedule, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                addToCalendar(schedule);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                FragmentActivity activity = getActivity();
                CalendarPermissionHelper.Companion checker = CalendarPermissionHelper.Companion;
                // A null activity skips the permission check and goes to sendGeofenceRegistration,
                // which then sends nothing because it also needs the activity.
                if (activity != null && !checker.hasLocationPermission(activity)) {
                    if (shouldShowRequestPermissionRationale(checker.locationPermission())) {
                        getDialogHelper().showCustomIconDialog(getString(R.string.permissions_request_title),
                                getString(R.string.permissions_request_location, getString(R.string.app_name)),
                                FontAwesomeIcons.fa_location_arrow, R.color.primaryAction, this::requestLocationPermission);
                    } else {
                        requestPermissions(new String[] {checker.locationPermission()}, 171);
                    }
                } else {
                    sendGeofenceRegistration();
                }
                break;
        }
    }

    /**
     * Share action of the booking success dialog; it shares the screen's classSchedule rather than
     * the enrolled copy.
     */
    private void shareAfterBooking(DialogInterface dialog) {
        shareClass();
    }

    /**
     * Retries the booking after a successful login; a cancelled login leaves the screen unchanged.
     */
    private void onAuthResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            enroll();
        }
    }

    /**
     * Retries the booking after the checkout confirmation dialog is dismissed.
     */
    private void onCheckoutDismissed(DialogInterface dialog) {
        enroll();
    }

    private void onBuyServicesResult(ActivityResult result) {
        // result code returned after a successful checkout
        if (result.getResultCode() == 555) {
            // The same tag is passed to the dialog factory and used to show the dialog in the
            // child fragment manager.
            ConfirmationDialogs.createDialog(this.getChildFragmentManager(), CHECKOUT_SUCCESS_TAG, this::onCheckoutDismissed)
                    .show(this.getChildFragmentManager(), CHECKOUT_SUCCESS_TAG);
        }
    }

    /**
     * Only sets the flag; the retry happens in onResume when the fragment returns to the
     * foreground.
     */
    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            creditCardUpdated = true;
        }
    }

    /**
     * If the key is missing from the result bundle this reads false, which clears a flag set
     * earlier.
     */
    private void onCreditCardUpdateResult(String requestKey, Bundle bundle)
    {
        creditCardUpdated = bundle.getBoolean("profile.update.credit.card.result", false);
    }

    /**
     * Result of the profile dialog opened with request key "book.info.dialog.update.profile";
     * action code 3 opens EditProfileActivity, and any other code is ignored.
     */
    private void onProfileUpdateResult(String requestKey, Bundle bundle)
    {
        if (bundle.getInt("book.info.dialog.result.action") == 3)
        {
            FragmentActivity fActivity = getActivity();
            if (fActivity != null) {
                Intent intent = new Intent(fActivity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Result of the billing dialog opened from onNeedRetry; action code 3 navigates to the billing
     * info destination.
     */
    private void onBillingUpdateResult(String requestKey, Bundle bundle)
    {
        if (bundle.getInt("book.info.dialog.result.action") == 3)
        {
            NavController controller = FragmentKt.findNavController(this);
            NavDirections action =
                    ScheduleEnrollmentDetailDirections.Companion.toBillingInfo();
            controller.navigate(action);
        }
    }

    private void onBookWorkshopClicked(View v)
    {
        enroll();
    }

    private void onAddToCalendarClicked(ClassSchedule schedule, View v)
    {
        addToCalendar(schedule);
    }

    private void launchAuthentication()
    {
        // Opens authentication in login mode; onAuthResult picks up the outcome.
        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
        AuthenticationArgs args = new AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN);
        intent.putExtras(args.toBundle());
        authLauncher.launch(intent);
    }

    /**
     * Broadcasts a request to the geofence registration receiver.
     */
    private void sendGeofenceRegistration()
    {
        // Explicit intent aimed at GeofenceRegistrationReceiver; when the fragment is detached the
        // broadcast is skipped.
        Intent intent = new Intent(getContext(), GeofenceRegistrationReceiver.class);
        intent.setAction("com.weldaza.spineandextremetiescenter.GEOFENCE_REGISTER");
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Register listeners for dialog results
     */
    private void registerResultListeners()
    {
        // Registered in onCreate with this fragment as lifecycle owner, so each result is
        // delivered once the fragment is at least started; the request keys match those passed to
        // DialogNavigator elsewhere in this class.
        getParentFragmentManager().setFragmentResultListener("profile.update.credit.card.result", this,
                this::onCreditCardUpdateResult);
        getParentFragmentManager().setFragmentResultListener("book.info.dialog.update.profile", this,
                this::onProfileUpdateResult);
        getParentFragmentManager().setFragmentResultListener("book.info.dialog.update.billing.info", this,
                this::onBillingUpdateResult);
    }

    private void shareClass()
    {
        startActivity(ShareIntents.createClassScheduleShareIntent(getActivity(), classSchedule));
    }

    /**
     * Chooses the button's role from the client account: workshop booking takes priority over
     * adding to the calendar. For example, if the workshop flag is null and the calendar-hidden
     * flag is true, the button is hidden.
     */
    private void updateActionButton(ClassSchedule schedule)
    {
        ClientAccount account = LocationSessionStore.getInstance(getActivity())
                .getLocationInfo().getClientAccount();
        // The Boolean flags may be null; the null check comes before unboxing and treats null as
        // false.
        boolean bookWorkshop = account.isWorkshopBookingEnabled() != null &&
                account.isWorkshopBookingEnabled();
        boolean hideCalendar = account.isCalendarHidden() != null && account.isCalendarHidden();
        // The button starts disabled for unavailable classes, whatever role it is given below.
        classButton.setEnabled(schedule.isAvailable());
        classButton.setVisibility(View.VISIBLE);
        if (bookWorkshop)
        {
            classButton.setText(R.string.enrollment_book_workshop);
            classButton.setOnClickListener(this::onBookWorkshopClicked);
        }
        else if (!hideCalendar)
        {
            classButton.setText(R.string.class_add_to_calendar);
            classButton.setOnClickListener(v -> onAddToCalendarClicked(schedule, v));
        }
        else
        {
            classButton.setVisibility(View.GONE);
        }
    }

    private void bindClassDetails() {
        ClientAccount account = LocationSessionStore.getInstance(getActivity())
                .getLocationInfo().getClientAccount();
        bookingViews.bindSchedule(classSchedule, account);
        ClassDescription desc = classSchedule.getClassDescription();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Location location = classSchedule.getLocation();
        // The location line is rendered from HTML in the class_location string and followed by a
        // newline.
        if (location != null) {
            builder.append(Html.fromHtml(getString(R.string.class_location, location.getName())))
                    .append("\n");
        }
        // Prerequisites are added only when something was already appended before them and the
        // description has non-blank prerequisite text.
        if (builder.length() > 0 && desc != null && !StringUtils.isBlank(desc.getPrereq())) {
            builder.append("\n");
            builder.append(Html.fromHtml(String.format("<b>%1$s</b>", getString(R.string.prerequisiteNotesTitle))));
            builder.append("\n");
            builder.append(Html.fromHtml(desc.getPrereq()));
            builder.append("\n");
        }
        // A separating newline comes before the description whenever earlier text exists.
        if (builder.length() > 0) {
            builder.append("\n");
        }
        if (desc != null && !StringUtils.isBlank(desc.getDescription())) {
            builder.append(Html.fromHtml(String.format("<b>%1$s</b>", getString(R.string.classDescriptionTitle))));
            builder.append("\n");
            builder.append(Html.fromHtml(desc.getDescription()));
            // Makes links in the HTML description clickable; without a description the movement
            // method is left as it was.
            classDetail.setMovementMethod(LinkMovementMethod.getInstance());
        }
        classDetail.setText(builder);

        updateActionButton(classSchedule);

        setBookingEnabled(classSchedule.isAvailable());
    }

    /**
     * Presenter callback for a booking that needs more information. Missing required fields bring
     * up a profile dialog whose result goes to onProfileUpdateResult; otherwise a billing dialog
     * shows the presenter's own title and message.
     */
    @Override
    public void onResult(BookingData data) {
        getDialogHelper().dismissProgressDialog();
        if (data.isMissingRequiredFields()) {
            DialogNavigator.showProfileDialog(this, getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    "book.info.dialog.update.profile");
        } else {
            DialogNavigator.showBillingDialog(this,
                    data.getTitle(), data.getMessage(), CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    protected void addToCalendar(ClassSchedule schedule) {
        requestAddToCalendar(schedule);
    }

    /**
     * When signed in, the progress dialog stays up until a presenter callback (onResult,
     * onEnrollmentSuccess, onNeedRetry or onError) or onPause dismisses it.
     */
    protected void enroll() {
        if (session.isSignedOut())
        {
            launchAuthentication();
        }
        else
        {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
            presenter.enrollClass(classSchedule);
        }
    }

    /**
     * Receives every API response, including those with a failure status; the analytics event is
     * sent in both cases, with an error message added only on failure.
     */
    @Override
    public void onEnrollmentSuccess(ClassSchedule schedule, AddClientsToEnrollmentsResponse response) {
        getDialogHelper().dismissProgressDialog();
        Map<String, String> props = new HashMap<String, String>();
        props.put("clientID", String.valueOf(getAuthWrapper().getClientId()));
        props.put("classScheduleID", String.valueOf(schedule.getId()));
        props.put("API response Status", response.getStatus());
        if (response.isSuccess()) {
            // The first returned enrollment provides the class name for the message and is the
            // schedule handed to the calendar and geofence choices.
            ClassSchedule enrolled = response.getEnrollments().get(0);
            String message = getString(R.string.enrollment_booked_success, enrolled.getClassDescription().getName());
            String addReminder = getString(R.string.booking_add_reminder);
            SparseArray<CharSequence> buttons = DialogHelper.createButtonArray(getString(R.string.close), addReminder, null);
            DialogInterface.OnClickListener click = (dialog, which) -> handleLocationPromptChoice(enrolled, dialog, which);
            IconDialogBuilder.OnButtonClickListener shareClick = this::shareAfterBooking;
            getDialogHelper().showButtonsDialog(message, buttons, click, shareClick);
        }
        else
        {
            int errorMsg = response.getHumanizedMessageResource();
            // When the response means there are no payment options, the choice is between an error
            // and a buy-services checkout.
            if (errorMsg == R.string.class_error_no_payment_options) {
                // The account is looked up through the application context and is null if the
                // location info is missing.
                ClientAccount account = LocationSessionStore.getInstance(Application.getApplication()).
                        getLocationInfo() != null ? LocationSessionStore.getInstance(Application.getApplication()).
                        getLocationInfo().getClientAccount() : null;
                // Shows the error when the account is null, has no payment options, or a card was
                // just updated. For example, hasPaymentOptions true with creditCardUpdated false
                // opens checkout for this schedule instead.
                if (!(account != null ? account.hasPaymentOptions() : false) ||
                        creditCardUpdated) {
                    String error = Application.getApplication().getString(R.string.class_error_no_payment_options);
                    ApiMessageException exception = new ApiMessageException(error);
                    getDialogHelper().showError(exception);
                } else {
                    Bundle args = new Bundle();
                    args.putParcelable("BuyServicesFragment.ARG_ENROLLMENT", schedule);
                    args.putBoolean("useSoapVersion", true);
                    Intent intent = BuyServicesIntents.createBuyServicesIntent(getContext(), args);
                    buyServicesLauncher.launch(intent);
                }
            } else if (errorMsg != R.string.empty_message) {
                ApiMessageException exception =
                        new ApiMessageException(getString(errorMsg));
                getDialogHelper().showError(exception);
            } else {
                ApiMessageException exception =
                        new ApiMessageException(getString(R.string.class_signup_error_message,
                                                response.getMergedErrorMessages()));
                getDialogHelper().showError(exception);
            }
            props.put("ErrorMessage", response.getMergedErrorMessages());
        }

        AnalyticsTracker.getInstance().trackEventWithProperties("AddClientsToEnrollments", props);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerResultListeners();
        Bundle bundle = getArguments();
        if (bundle != null) {
            ScheduleEnrollmentDetailArgs scheduleArgs = ScheduleEnrollmentDetailArgs.fromBundle(bundle);
            classSchedule = scheduleArgs.getClassSchedule();
            creditCardUpdated = scheduleArgs.isCreditCardUpdated();
        }
        if (savedInstanceState != null) {
            classSchedule = savedInstanceState.getParcelable(SAVED_ENROLLMENT);
        }
        session = getFMAApplication().getCredentialsManager();
        if (presenter == null) {
            presenter = new EnrollmentPresenter(this, session, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule_enrollment_detail, container, false);
        Toolbar toolbar = root.findViewById(R.id.appToolbar);
        // The toolbar is tied to the NavController so that its up button follows the navigation
        // graph.
        NavController controller = FragmentKt.findNavController(this);
        AppBarConfiguration appBarConfiguration =
                new AppBarConfiguration.Builder(controller.getGraph()).build();
        NavigationUI.setupWithNavController(toolbar, controller, appBarConfiguration);
        bookingViews = new ClassViewHolder(root);
        classDetail = root.findViewById(R.id.class_detail);
        classButton = root.findViewById(R.id.class_button);
        toolbar.inflateMenu(R.menu.menu_enrollment_detail);
        // The menu's share item is handled in onMenuItemClick.
        toolbar.setOnMenuItemClickListener(this);
        return root;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.share)
        {
            shareClass();
        }
        // Returns false even after sharing.
        return false;
    }

    @Override
    public void onPause() {
        // The progress dialog is dismissed and the presenter detached while paused; onResume shows
        // the dialog again if the presenter is still busy.
        super.onPause();
        getDialogHelper().dismissProgressDialog();
        presenter.detach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty result array, as when the request is interrupted, counts as denied; only the
        // first permission's result is checked.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode)
        {
            case 171:
                if (granted)
                {
                    sendGeofenceRegistration();
                }
                break;
            case 273:
                if (granted)
                {
                    Bundle args = getArguments();
                    if (args != null)
                    {
                        // Calls requestAddToCalendar again with the parked schedule; this time the
                        // permission check passes and the class is added.
                        requestAddToCalendar(args.getParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT"));
                    }
                }
                // Code 273 returns without calling super; code 171 and any other code fall through
                // to it.
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is attached and given this listener before binding and the busy check, so
        // callbacks during the resumed state reach this fragment.
        session = getFMAApplication().getCredentialsManager();
        presenter.attach();
        presenter.setListener(this);
        bindClassDetails();
        if (presenter.isBusy()) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        } else if (creditCardUpdated) {
            // The flag is cleared before enroll so that the automatic retry happens once per
            // update.
            creditCardUpdated = false;
            enroll();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current schedule so onCreate can prefer it over the navigation argument after
        // recreation.
        outState.putParcelable(SAVED_ENROLLMENT, classSchedule);
        super.onSaveInstanceState(outState);
    }

    /**
     * Presenter asks for billing information; the dialog's result goes to onBillingUpdateResult
     * through its request key.
     */
    @Override
    public void onNeedRetry()
    {
        getDialogHelper().dismissProgressDialog();
        DialogNavigator.showProfileDialog(this, getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                "book.info.dialog.update.billing.info");
    }

    @Override
    public void onError(Exception e)
    {
        // Volley failures get a generic network message; any other exception is shown through
        // showError.
        if (e instanceof VolleyError)
        {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkError();
        }
        else
        {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showError(e);
        }
    }
}
