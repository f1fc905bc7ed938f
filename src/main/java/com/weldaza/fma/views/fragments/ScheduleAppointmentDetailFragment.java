/*
 * Shows one appointment slot and lets the user book it, or cancel it when it is already a booked
 * visit. The screen takes a ScheduleItem from its arguments, or loads a visit by site and visit id
 * and converts it. It then fills a list of up to four rows (location, start, end, notes), and
 * refreshDetails keeps those rows current after every time change, notes edit, time load or
 * cancel-status load. Booking and cancelling go through AppointmentPresenter, which reports back
 * through the listener methods here; each of those dismisses the progress dialog and shows the
 * next dialog. Sign-in, checkout, profile and billing results either set creditCardUpdated, which
 * onResume uses to restart booking, or call startBookingFlow again.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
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
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Time;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.fma.util.BuyServicesIntents;
import com.weldaza.fma.util.ButtonColorizer;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CalendarPermissionHelper;
import com.weldaza.fma.util.ConfirmationDialogs;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.ReviewAlarmScheduler;
import com.weldaza.fma.util.ShareIntents;
import com.weldaza.fma.views.fragments.dialogs.EditTextFragmentDialog;
import com.weldaza.fma.views.fragments.dialogs.StringPickerDialogFragment;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.mindbodyonline.domain.AppointmentTypeVisit;
import com.mindbodyonline.domain.VisitCancelStatus;
import com.mindbodyonline.domain.apiModels.VisitCancelModel;

import app.adapter.ReservationAdapter;
import app.booking.AppointmentPresenter;
import app.booking.VisitBooker;
import app.ui.classes.ClassViewHolder;
import app.dialog.IconDialogBuilder;
import app.settings2.LocationSessionStore;
import app.ui.toolbar.ToolbarKt2;

import services.VisitService;

import app.account.ClientAccount;

import app.error.ApiMessageException;

import com.weldaza.fma.util.AnalyticsTracker;

import converters.VisitConverter;

import booking.BookingData;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements four listener interfaces, so list taps, presenter callbacks, booking callbacks and
 * toolbar menu clicks all come back to this one instance.
 */
public class ScheduleAppointmentDetailFragment extends FMAFragment implements AdapterView.OnItemClickListener, AppointmentPresenter.AppointmentListener, VisitBooker.VisitBookerListener, Toolbar.OnMenuItemClickListener {

    private static final String TAG = "ScheduleAppointmentDetailFragment";

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, each prefixed with TAG, giving keys
     * such as ScheduleAppointmentDetailFragment.SAVED_NOTES.
     */
    private static final String SAVED_NOTES = TAG + ".SAVED_NOTES";
    private static final String SAVED_SCHEDULE_ITEM = TAG + ".SAVED_SCHEDULE_ITEM";
    private static final String SAVED_SCHEDULE_TIMES = TAG + ".SAVED_SCHEDULE_TIMES";
    private static final String SAVED_SELECTED_START_TIME = TAG + ".SAVED_SELECTED_START_TIME";
    private static final String SAVED_CANCEL_STATUS = TAG + ".SAVED_CANCEL_STATUS";
    private static final String SAVED_VISIT = TAG + ".SAVED_VISIT";

    /**
     * Request keys for fragment results; the two dialog keys are passed to
     * DialogNavigator.showProfileDialog and answered by the listeners in registerResultListeners.
     */
    private static final String PROFILE_UPDATE_INFO_RESULT_KEY = "book.info.dialog.update.profile";
    private static final String BILLING_UPDATE_INFO_RESULT_KEY = "book.info.dialog.update.billing.info";
    /**
     * Used both as the request key and as the key of the boolean inside the result bundle.
     */
    private static final String CREDIT_CARD_UPDATE_RESULT_KEY = "profile.update.credit.card.result";
    /**
     * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
     */
    private static final int CALENDAR_PERMISSION_REQUEST = 273;

    /**
     * Short time format in the device locale, used for every time in the rows and in the picker,
     * so picker strings and row text look alike.
     */
    private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    /**
     * Rows built by populateDetailList. refreshDetails writes the start at index 1, the end at 2
     * and the notes at 3, and only writes index 3 when there are four entries.
     */
    private List<ReservationCellInfo> cellInfos;
    private ReservationAdapter cellAdapter;

    private LocationSessionStore settingsManager;
    private ClassViewHolder summaryPresenter;
    private Button appointmentButton;

    /**
     * Set from arguments, from saved state or from a loaded visit; most methods use it without a
     * null check, so they must run only after it is set.
     */
    private ScheduleItem scheduleItem;
    /**
     * Non-null only for an already booked visit; it switches the action button from booking to
     * cancelling, hides the row arrows and locks the start-time row.
     */
    private Visit visit;

    private StringPickerDialogFragment startTimePicker;
    private EditTextFragmentDialog notesDialog;
    /**
     * Times offered in the picker; empty until onSessionTimes runs, or a single entry built from
     * the visit start. The picker's position indexes this list directly.
     */
    private ArrayList<Time> availableTimes = new ArrayList<>();

    /**
     * Chosen start; null means nothing chosen yet, and refreshDetails then falls back to the first
     * available time or the item's own start.
     */
    private Date selectedStartTime;
    /**
     * Null until loaded; while it is null for a visit, refreshDetails starts a lookup, and the
     * late-cancel choice reads CANCELLABLE_LATE from it.
     */
    private VisitCancelStatus cancelStatus;
    private String notes = "";

    private AppointmentPresenter bookingPresenter;
    /**
     * Set by a profile edit or a credit card result; onResume consumes it to restart booking, and
     * while it is true onBooked skips the payment screen.
     */
    private boolean creditCardUpdated = false;

    /**
     * The position maps into availableTimes because the picker's strings were built from that list
     * in the same order.
     */
    private final StringPickerDialogFragment.OnValuePickedListener startTimeListener = new StringPickerDialogFragment.OnValuePickedListener() {
        @Override
        public void onValuePicked(NumberPicker picker, String value, int position) {
            selectedStartTime = availableTimes.get(position).getDateTime();
            refreshDetails();
        }
    };

    /**
     * Stores the edited text and redraws the rows.
     */
    private final EditTextFragmentDialog.EditTextListener notesListener = this::setNotes;

    /**
     * Registered as field initializers so they exist before the fragment is created, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> authLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onAuthResult);

    private final ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCheckoutResult);

    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onEditProfileResult);

    /**
     * Reads the item from arguments first, then lets saved state replace it and the other fields,
     * so a recreated fragment comes back with what the user had picked. The presenter is made once
     * and attached in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are tied to this fragment's lifecycle, so a result set while it is stopped
        // is delivered once it starts again.
        registerResultListeners();

        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("scheduleItem")) {
                final Serializable rawScheduleItem = args.getSerializable("scheduleItem");
                scheduleItem = (ScheduleItem) rawScheduleItem;
            }
        }
        if (null == bookingPresenter) {
            bookingPresenter = new AppointmentPresenter(this, getFMAApplication().getCredentialsManager(), this);
        }

        if (savedInstanceState != null) {
            scheduleItem = savedInstanceState.getParcelable(SAVED_SCHEDULE_ITEM);
            visit = savedInstanceState.getParcelable(SAVED_VISIT);
            availableTimes = savedInstanceState.getParcelableArrayList(SAVED_SCHEDULE_TIMES);
            notes = savedInstanceState.getString(SAVED_NOTES);
            long selectedTime = savedInstanceState.getLong(SAVED_SELECTED_START_TIME);
            // -1 is the value onSaveInstanceState writes when no start time was selected.
            selectedStartTime = selectedTime != -1 ? new Date(selectedTime) : null;
            // A missing key yields -1, meaning no status was saved; otherwise the stored ordinal
            // is mapped back to the enum, so the enum's order must match between save and restore.
            int cancelIndex = savedInstanceState.getInt(SAVED_CANCEL_STATUS, -1);
            if (cancelIndex >= 0) {
                cancelStatus = VisitCancelStatus.values()[cancelIndex];
            }
        }
    }

    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener(CREDIT_CARD_UPDATE_RESULT_KEY, this, this::onCreditCardUpdateResult);
        getParentFragmentManager().setFragmentResultListener(PROFILE_UPDATE_INFO_RESULT_KEY, this, this::onProfileUpdateResult);
        getParentFragmentManager().setFragmentResultListener(BILLING_UPDATE_INFO_RESULT_KEY, this, this::onBillingUpdateResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_detail, container, false);
    }

    /**
     * Wires the toolbar to navigation and hides the book button for a disabled client account. It
     * then either fills the rows at once or starts loading the visit.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        NavController navController = FragmentKt.findNavController(this);
        NavigationUI.setupWithNavController(toolbar, navController, new AppBarConfiguration.Builder(navController.getGraph()).build());

        // When the screen is shown as a modal, the close button finishes the whole activity
        // instead of popping the back stack.
        if (getArguments() != null && getArguments().getBoolean("isModal", false)) {
            ToolbarKt2.setCloseNavigation(toolbar, this::finishOnClose);
        }

        settingsManager = getFMAApplication().getCredentialsManager();
        summaryPresenter = new ClassViewHolder(view);

        appointmentButton = view.findViewById(R.id.appointment_button);
        appointmentButton.setOnClickListener(this::onBookClick);

        ClientAccount account;
        if (settingsManager.getLocationInfo() != null) {
            account = settingsManager.getLocationInfo().getClientAccount();
        } else {
            account = null;
        }
        // Only an explicit false hides the button; a null account or a null enabled flag leaves it
        // visible.
        if (account != null && account.isEnabled() != null && !account.isEnabled()) {
            appointmentButton.setVisibility(View.GONE);
            creditCardUpdated = false;
        } else {
            appointmentButton.setVisibility(View.VISIBLE);
        }

        final Bundle args = getArguments();
        // With no item, the rows stay empty until onVisitLoaded fills them; with neither an item
        // nor both ids, nothing is loaded.
        if (scheduleItem != null) {
            populateDetailList(view);
        } else if (args != null && args.containsKey("siteId") && args.containsKey("appointmentVisitId")) {
            loadVisit(args.getLong("siteId"), args.getLong("appointmentVisitId"));
        }

        toolbar.inflateMenu(R.menu.menu_appointment_detail);
        toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * Reattaches the presenter and redraws, then takes exactly one follow-up step: show progress
     * for a call still running, restart booking after a card update, load times when none are
     * known, or only redraw.
     */
    @Override
    public void onResume() {
        super.onResume();
        bookingPresenter.attach();
        bookingPresenter.setListener(this);
        // Skipped while a visit is still loading, because refreshDetails needs scheduleItem and
        // the rows.
        if (scheduleItem != null) {
            refreshDetails();
            if (bookingPresenter.isBusy()) {
                getDialogHelper().showProgressDialog();
            } else if (creditCardUpdated) {
                // Cleared before booking starts, so a later resume does not start a second
                // booking.
                creditCardUpdated = false;
                startBookingFlow();
            } else if (availableTimes == null || availableTimes.size() == 0) {
                refreshAvailableTimes();
            } else {
                refreshDetails();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALENDAR_PERMISSION_REQUEST) {
            // An empty grant array, as when the request is interrupted, counts as denied.
            boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                Bundle args = getArguments();
                if (args != null) {
                    // addToCalendar stashed the appointment in the arguments before asking, so it
                    // is still there if the fragment was recreated during the prompt.
                    Appointment appointment = args.getParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT");
                    addToCalendar(appointment);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The flag only takes effect on the next onResume.
     */
    private void onCreditCardUpdateResult(String requestKey, Bundle bundle) {
        creditCardUpdated = bundle.getBoolean(CREDIT_CARD_UPDATE_RESULT_KEY, false);
    }

    private void onProfileUpdateResult(String requestKey, Bundle bundle) {
        // Only action 3 opens the profile editor; any other action does nothing here.
        int action = bundle.getInt("book.info.dialog.result.action");
        if (action == 3) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    private void onBillingUpdateResult(String requestKey, Bundle bundle) {
        int action = bundle.getInt("book.info.dialog.result.action");
        // Only action 3 navigates to the billing update screen.
        if (action == 3) {
            NavDirections actions = ScheduleAppointmentDetailFragmentDirections.Companion.toUpdateBilling();
            FragmentKt.findNavController(this).navigate(actions);
        }
    }

    /**
     * Shows progress until onVisitLoaded or showVisitLoadError dismisses it; the site id is sent
     * as text.
     */
    private void loadVisit(long siteId, long visitId) {
        getDialogHelper().showProgressDialog();
        VisitService.getInstance().getVisitApi().loadVisit(String.valueOf(siteId), visitId, this::onVisitLoaded, this::showVisitLoadError);
    }

    /**
     * Converts the loaded visit into the item, visit and cancel status this screen uses. Because
     * cancelStatus is set here, refreshDetails does not start a separate cancel-status lookup.
     */
    private void onVisitLoaded(AppointmentTypeVisit visit) {
        scheduleItem = VisitConverter.toScheduleItem(visit);
        this.visit = VisitConverter.toVisit(visit);
        cancelStatus = VisitConverter.toCancelStatus(visit);

        getDialogHelper().dismissProgressDialog();

        // The view may already be gone when the response arrives; the fields are still kept, and
        // the next onViewCreated fills the rows from them.
        View view = getView();
        if (view != null) {
            populateDetailList(view);
            refreshDetails();
        }
    }

    private void showVisitLoadError(VolleyError error) {
        getDialogHelper().dismissProgressDialog();
        // Closing the error dialog pops this screen, since without the visit there is nothing to
        // show.
        getDialogHelper().showErrorDialog(error, this::navigateBackOnError);
    }

    private void navigateBackOnError(DialogInterface dialog, int result) {
        NavController navController = FragmentKt.findNavController(this);
        navController.popBackStack();
    }

    /**
     * Builds one row per entry of the appointment_detail_items array, and each entry's position
     * decides what its row shows. For an existing visit with empty notes, entry 3 is skipped,
     * which leaves three rows; refreshDetails detects this through cellInfos.size().
     */
    private void populateDetailList(View view) {
        ListView listView = view.findViewById(android.R.id.list);
        cellInfos = new ArrayList<>();

        String[] detailChoices = getResources().getStringArray(R.array.appointment_detail_items);

        for (int i = 0; i < detailChoices.length; i++) {
            ReservationCellInfo cell = new ReservationCellInfo();
            String title = detailChoices[i];
            cell.setTitle(title);
            String text = null;
            switch (i) {
                case 0:
                    if (scheduleItem.getLocation() != null) {
                        text = scheduleItem.getLocation().getName();
                    }
                    break;
                case 1:
                    if (scheduleItem.getStartDateTime() != null) {
                        text = timeFormat.format(scheduleItem.getStartDateTime());
                    }
                    // The arrow marks the row as editable; a visit's start time is fixed.
                    cell.setShowArrow(visit == null);
                    break;
                case 2:
                    if (scheduleItem.getEndDateTime() != null) {
                        text = timeFormat.format(scheduleItem.getEndDateTime());
                    }
                    break;
                case 3:
                    cell.setShowArrow(visit == null);
                    // An existing visit without notes gets no notes row
                    if (TextUtils.isEmpty(notes) && visit != null) {
                        continue;
                    }
                    text = notes;
                    break;
                // Any entry past the fourth gets placeholder text.
                default:
                    text = "Error";
            }
            cell.setText(text);
            cellInfos.add(cell);
        }
        cellAdapter = new ReservationAdapter(getActivity(), cellInfos);
        listView.setAdapter(cellAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Called when booking cannot go ahead yet: an incomplete profile opens the profile dialog,
     * answered under PROFILE_UPDATE_INFO_RESULT_KEY, and any other case opens the billing dialog.
     */
    @Override
    public void onResult(BookingData result) {
        getDialogHelper().dismissProgressDialog();

        if (result.isProfileIncomplete()) {
            DialogNavigator.showProfileDialog(this,
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    ScheduleAppointmentDetailFragment.PROFILE_UPDATE_INFO_RESULT_KEY);

        } else {
            DialogNavigator.showBillingDialog(this,
                    result.getTitle(),
                    result.getMessage(),
                    CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    /**
     * Answered under BILLING_UPDATE_INFO_RESULT_KEY, whose handler navigates to the billing update
     * screen.
     */
    @Override
    public void onNeedRetry() {
        getDialogHelper().dismissProgressDialog();
        DialogNavigator.showProfileDialog(this,
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                ScheduleAppointmentDetailFragment.BILLING_UPDATE_INFO_RESULT_KEY);
    }

    /**
     * Network failures get the generic network message, and any other exception shows its own
     * error; both are tracked as a failed booking.
     */
    @Override
    public void onError(Exception error) {
        trackBookAppointment("failed");
        if (error instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkError();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showError(error);
        }
    }

    /**
     * Load failures are reported the same way as connection failures.
     */
    @Override
    public void onLoadError(Exception error) {
        onConnectionError(error);
    }

    @Override
    public void onConnectionError(Exception error) {
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showNetworkError();
    }

    /**
     * isCancellable is used as an ordinal of VisitCancelStatus, so it must lie within the enum's
     * range. The redraw then shows or hides the cancel button.
     */
    @Override
    public void onCancelStatusLoaded(VisitCancelModel model) {
        cancelStatus = VisitCancelStatus.values()[model.isCancellable];
        refreshDetails();
        getDialogHelper().dismissProgressDialog();
    }

    /**
     * Confirming this warning retries the cancel with late set to true.
     */
    @Override
    public void onWarning(@StringRes int messageId) {
        getDialogHelper().dismissProgressDialog();
        String title = Application.getApplication().getString(R.string.dialog_attention_title);
        String confirmMessage = getString(messageId, scheduleItem.getSessionType().getName());
        getDialogHelper().showOkCancelDialog(title, confirmMessage, this::confirmCancelRetry);
    }

    /**
     * Returns false for every item, including share.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.share) {
            shareAppointment();
        }
        return false;
    }

    /**
     * Only positions 1 and 3 produce a dialog; taps on other rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFragment picker = createPickerDialog(position);
        if (picker != null && getActivity() != null) {
            DialogHelper.showFragmentDialog(getActivity(), picker);
        }
    }

    /**
     * The selected time is saved as epoch milliseconds, with -1 for none, and the cancel status as
     * its ordinal only when it is set, matching the reads in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(SAVED_SCHEDULE_ITEM, scheduleItem);
        savedInstanceState.putParcelable(SAVED_VISIT, visit);
        savedInstanceState.putParcelableArrayList(SAVED_SCHEDULE_TIMES, availableTimes);
        savedInstanceState.putLong(SAVED_SELECTED_START_TIME, selectedStartTime != null ? selectedStartTime.getTime() : -1L);
        savedInstanceState.putString(SAVED_NOTES, notes);
        if (cancelStatus != null) {
            savedInstanceState.putInt(SAVED_CANCEL_STATUS, cancelStatus.ordinal());
        }
    }

    /**
     * Detaching stops presenter callbacks while paused; onResume shows progress again if a call is
     * still running.
     */
    @Override
    public void onPause() {
        super.onPause();
        getDialogHelper().dismissProgressDialog();
        if (bookingPresenter != null) {
            bookingPresenter.detach();
        }
    }

    /**
     * Returns the dialog for a tapped row, or null when that row cannot be edited.
     */
    private DialogFragment createPickerDialog(int position) {
        switch (position) {
            case 1:
                if (visit != null)
                    return null;

                String startTimeValue = selectedStartTime != null ? timeFormat.format(selectedStartTime) : null;
                // The picker is built only once, so its list reflects availableTimes as they were
                // at first open; later opens only move the selection.
                if (null == startTimePicker) {
                    List<String> times = new ArrayList<>();
                    for (Time time : availableTimes) {
                        times.add(timeFormat.format(time.getDateTime()));
                    }
                    startTimePicker = StringPickerDialogFragment.newInstance(
                            R.string.appointment_start_time_selector_title,
                            times,
                            startTimeValue,
                            startTimeListener);
                } else {
                    startTimePicker.setSelectedValue(startTimeValue);
                }
                return startTimePicker;
            case 3:
                if (null == notesDialog) {
                    notesDialog = EditTextFragmentDialog.newInstance(R.string.appointment_notes, notes, notesListener);
                }
                // Reset on each open so a reused dialog starts from the stored notes.
                notesDialog.setText(notes);
                return notesDialog;
            default:
                break;
        }
        return null;
    }


    private void setNotes(String notesValue) {
        notes = notesValue;
        refreshDetails();
    }

    /**
     * Single entry point for the action button: sign in first if needed, then cancel for a visit
     * or book otherwise. Sign-in, checkout and card-update results all call back into it.
     */
    protected void startBookingFlow() {
        if (settingsManager.isSignedOut()) {
            launchAuthentication();
            return;
        }
        if (visit != null) {
            confirmCancel();
        } else {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
            trackBookAppointment("started");
            bookingPresenter.startBooking(scheduleItem, selectedStartTime, notes);
        }
    }

    /**
     * A RESULT_OK from this activity re-enters startBookingFlow through onAuthResult.
     */
    private void launchAuthentication() {
        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
        AuthenticationArgs args = new AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN);
        intent.putExtras(args.toBundle());
        authLauncher.launch(intent);
    }

    private void confirmCancel() {
        String title = Application.getApplication().getString(R.string.dialog_attention_title);
        // The late flag chooses the warning text and is passed on to cancelVisit and to analytics.
        boolean late = cancelStatus != null && cancelStatus == VisitCancelStatus.CANCELLABLE_LATE;
        String message = getString(late ? R.string.appointment_late_cancel_warning_msg : R.string.appointment_cancel_confirmation_message, scheduleItem.getSessionType().getName());
        getDialogHelper().showOkCancelDialog(title, message, (dialog, result) -> onConfirmCancelClick(late, dialog, result));
    }

    private void onConfirmCancelClick(boolean late, DialogInterface dialog, int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
            trackCancelAppointment(late, "started");
            bookingPresenter.cancelVisit(visit, late);
        }
    }

    /**
     * Always cancels as late; it runs after the presenter's warning has been confirmed.
     */
    private void confirmCancelRetry(DialogInterface dialog, int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
            bookingPresenter.cancelVisit(visit, true);
        }
    }

    /**
     * When the location's client account has POS enabled and no card update is pending, the
     * appointment goes to the buy-services screen. Otherwise the appointment_no_payment text is
     * shown through the error dialog.
     */
    @Override
    public void onBooked(Appointment appointment) {
        getDialogHelper().dismissProgressDialog();

        ClientAccount account;
        if (LocationSessionStore.getInstance(Application.getApplication()).getLocationInfo() != null)
            account = LocationSessionStore.getInstance(Application.getApplication()).getLocationInfo().getClientAccount();
        else
            account = null;

        // A missing location or account means no payment step.
        boolean shouldPay = account != null ? account.isPosEnabled() : false;
        if (shouldPay && !creditCardUpdated) {
            final Bundle args = new Bundle();
            args.putParcelable("POSServicesFragment.ARG_APPOINTMENT", appointment);
            Intent intent = BuyServicesIntents.createBuyServicesIntent(getContext(), args);
            paymentLauncher.launch(intent);
        } else {
            String noPaymentMsg = Application.getApplication().getString(R.string.appointment_no_payment);
            getDialogHelper().showError(new ApiMessageException(noPaymentMsg));
        }
    }

    private void shareAppointment() {
        startActivity(ShareIntents.createShareIntent(getActivity(), scheduleItem));
    }

    /**
     * Final success step: tracks completion, schedules the review reminder when enabled, and shows
     * a success dialog with close, reminder and share actions.
     */
    @Override
    public void onUpdated(Appointment appointment) {
        trackBookAppointment("completed");
        getDialogHelper().dismissProgressDialog();
        final String couldAppName = getString(R.string.appointment_book_success, scheduleItem.getSessionType().getName());
        final String addReminderText = getString(R.string.booking_add_reminder);
        final SparseArray<CharSequence> buttonTextArray = DialogHelper.createButtonArray(getString(R.string.close), addReminderText, null);
        final String title = getString(R.string.dialog_success_title);
        final DialogInterface.OnClickListener clickListener = (dialogInterface, button) -> onBookingSuccessClick(appointment, dialogInterface, button);

        if (settingsManager.isReviewNotificationEnabled()) {
            String appName = getResources().getString(R.string.app_name);
            // The current account's name, when there is one, replaces the app name in the
            // reminder.
            if (getFMAApplication().findCurrentAccount() != null) {
                appName = getFMAApplication().findCurrentAccount().getName();
            }
            // A missing appointment id is sent as 0.
            int appId = (appointment.getAppointmentID() != null) ? appointment.getAppointmentID() : 0;
            ReviewAlarmScheduler.scheduleAppointmentReview(getContext(), appId, settingsManager.getMasterLocationId(), appName, appointment.getEndDateTime());
        }
        IconDialogBuilder.OnButtonClickListener shareClickListener = this::shareFromDialog;
        getDialogHelper().showSuccessDialog(title, couldAppName, buttonTextArray, clickListener, shareClickListener);
    }

    /**
     * Shares the appointment whichever dialog fired the callback.
     */
    private void shareFromDialog(DialogInterface dialogInterface) {
        shareAppointment();
    }

    /**
     * Positive adds the appointment to the calendar and neutral pops the screen; any other button
     * does nothing here.
     */
    private void onBookingSuccessClick(final Appointment appointment, final DialogInterface dialogInterface, int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            addToCalendar(appointment);
        } else if (button == DialogInterface.BUTTON_NEUTRAL) {
            NavController navController = FragmentKt.findNavController(this);
            navController.popBackStack();
        }
    }

    /**
     * Without calendar permission, stores the appointment in the arguments and asks for
     * permission, either after a rationale dialog or directly, and returns;
     * onRequestPermissionsResult calls back in when permission is granted. With permission, it
     * builds one event and hands it to CalendarHelper, which pops the screen through its callback.
     */
    private void addToCalendar(final Appointment appointment) {
        FragmentActivity activity = getActivity();
        if (activity != null && !CalendarPermissionHelper.checker.hasPermissions(activity)) {
            Bundle arguments = getArguments();
            // Arguments are created when absent so the appointment can be kept there.
            if (arguments == null) {
                arguments = new Bundle();
                setArguments(arguments);
            }
            arguments.putParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT", appointment);
            if (shouldShowRequestPermissionRationale(CalendarPermissionHelper.checker.getRationalePermission())) {
                String title = getString(R.string.permissions_request_title);
                String description = getString(R.string.permissions_request_calendar, getString(R.string.app_name));
                getDialogHelper().showCustomIconDialog(title, description, FontAwesomeIcons.fa_calendar, R.color.primaryAction, this::requestCalendarPermission);
            } else {
                requestPermissions(CalendarPermissionHelper.checker.getPermissions(), CALENDAR_PERMISSION_REQUEST);
            }
            return;
        }
        final CalendarHelper.CalendarEventBuilder event = new CalendarHelper.CalendarEventBuilder();
        String name = appointment.getSessionType().getName();
        event.setTitle(name);
        // The location is written as address, then address2, joined by a comma and a space.
        String formatted = String.format("%s, %s", appointment.getLocation().getAddress(), appointment.getLocation().getAddress2());
        event.setLocation(formatted);
        event.setStart(appointment.getStartDateTime());
        event.setEnd(appointment.getEndDateTime());

        List<CalendarHelper.CalendarEventBuilder> events = new ArrayList<>();
        events.add(event);
        CalendarHelper.addEventsWithConfirmation(events, this::navigateBackAfterCalendar, getActivity());
    }

    private void requestCalendarPermission(DialogInterface dialog) {
        requestPermissions(CalendarPermissionHelper.checker.getPermissions(), CALENDAR_PERMISSION_REQUEST);
    }

    private void navigateBackAfterCalendar(DialogInterface dialog, int result) {
        NavController navController = FragmentKt.findNavController(this);
        navController.popBackStack();
    }

    /**
     * Tracks the cancel and cancels any review reminder. With calendar permission it removes the
     * event before showing success; without it, success is shown at once. Both paths pop the
     * screen once the success dialog is answered.
     */
    @Override
    public void onCancelled(Appointment appointment) {
        boolean late = cancelStatus != null && cancelStatus == VisitCancelStatus.CANCELLABLE_LATE;
        trackCancelAppointment(late, "completed");
        getDialogHelper().dismissProgressDialog();
        // The event to remove is built from scheduleItem, with a title, start and end but no
        // location.
        final CalendarHelper.CalendarEventBuilder event = new CalendarHelper.CalendarEventBuilder();
        event.setTitle(scheduleItem.getSessionType().getName());
        event.setStart(scheduleItem.getStartDateTime());
        event.setEnd(scheduleItem.getEndDateTime());

        List<CalendarHelper.CalendarEventBuilder> events = new ArrayList<>();
        events.add(event);

        if (settingsManager.isReviewNotificationEnabled()) {
            String appName = getResources().getString(R.string.app_name);
            if (getFMAApplication().findCurrentAccount() != null) {
                appName = getFMAApplication().findCurrentAccount().getName();
            }
            int appId = (appointment.getAppointmentID() != null) ? appointment.getAppointmentID() : 0;
            ReviewAlarmScheduler.cancelAppointmentReview(getContext(), appId, settingsManager.getMasterLocationId(), appName, appointment.getEndDateTime());
        }
        FragmentActivity activity = getActivity();
        if (activity != null && CalendarPermissionHelper.checker.hasPermissions(activity)) {
            CalendarHelper.removeEventsWithSuccess(events, getActivity(), this::showCancelSuccessDialog);
        } else {
            getDialogHelper().showSuccessFromResources(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message, this::navigateBackAfterCancel);
        }
    }

    private void showCancelSuccessDialog(DialogInterface dialogInterface, int result) {
        getDialogHelper().showSuccessFromResources(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message, this::navigateBackAfterCancelSuccess);
    }

    private void navigateBackAfterCancelSuccess(DialogInterface dialogInterface, int result) {
        NavController navController = FragmentKt.findNavController(this);
        navController.popBackStack();
    }

    private void navigateBackAfterCancel(DialogInterface dialog, int result) {
        NavController navController = FragmentKt.findNavController(this);
        navController.popBackStack();
    }

    /**
     * Sends a fixed set of properties; at the call sites, action is started, completed or failed.
     */
    private void trackBookAppointment(String action) {
        AnalyticsTracker.getInstance().trackEvent("Book Appointment", java.util.Map.of("section", "schedule-day", "screen", "appointment-booking", "category", "add", "action", action));
    }

    /**
     * The category separates late cancels from early ones.
     */
    private void trackCancelAppointment(boolean late, String action) {
        AnalyticsTracker.getInstance().trackEvent("Cancel Appointment", java.util.Map.of("section", "schedule-day", "screen", "appointment-booking", "category", late ? "late-cancel" : "early-cancel", "action", action));
    }

    @Override
    public void onCancelFailed(Exception error) {
        boolean late = cancelStatus != null && cancelStatus == VisitCancelStatus.CANCELLABLE_LATE;
        trackCancelAppointment(late, "failed");
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showError(error);
    }

    /**
     * Unlike onError, this path sends no analytics event.
     */
    @Override
    public void onBookFailed(Exception error) {
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showError(error);
    }

    private void onAuthResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startBookingFlow();
        }
    }

    /**
     * Only result code 555 leads on; confirming the dialog that follows restarts booking.
     */
    private void onCheckoutResult(ActivityResult result) {
        if (result.getResultCode() == 555) {
            final String CHECKOUT_SUCCESS_TAG = "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG";
            ConfirmationDialogs.createDialog(getChildFragmentManager(), CHECKOUT_SUCCESS_TAG, this::bookAfterCheckout)
                    .show(getChildFragmentManager(), CHECKOUT_SUCCESS_TAG);
        }
    }

    private void bookAfterCheckout(DialogInterface dialog) {
        startBookingFlow();
    }

    /**
     * A RESULT_OK from the profile editor sets the flag that onResume uses to restart booking.
     */
    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            creditCardUpdated = true;
        }
    }

    /**
     * Closes the whole activity rather than only this screen.
     */
    private void finishOnClose(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onBookClick(View view) {
        startBookingFlow();
    }

    /**
     * For a visit no request is made: the visit's own start becomes the only available time.
     */
    private void refreshAvailableTimes() {
        if (visit == null) {
            getDialogHelper().showProgressDialog();
            bookingPresenter.loadSessionTimes(scheduleItem);
        } else {
            availableTimes = new ArrayList<>();
            final Time time = new Time();
            time.setDateTime(visit.getStartDateTime());
            availableTimes.add(time);
            refreshDetails();
        }
    }

    /**
     * Recomputes the selected start and the end, writes them into rows 1 and 2 and the notes into
     * row 3, rebinds the summary, and styles the action button for booking or cancelling. It also
     * reattaches listeners to any picker dialog still showing. Needs scheduleItem and the rows
     * from populateDetailList.
     */
    private void refreshDetails() {
        final FragmentActivity activity = getActivity();

        // A new ClientAccount is used when no location info is loaded.
        ClientAccount account = LocationSessionStore.getInstance(activity).getLocationInfo() != null ? LocationSessionStore.getInstance(activity).getLocationInfo().getClientAccount() : new ClientAccount();
        Date fromTime = scheduleItem.getEndDateTime();
        String toTime;
        // With no times loaded, the item's own start and end are shown.
        if (availableTimes.isEmpty()) {
            toTime = timeFormat.format(scheduleItem.getStartDateTime());
            selectedStartTime = scheduleItem.getStartDateTime();
        } else if (visit != null) {
            selectedStartTime = availableTimes.get(0).getDateTime();
            toTime = timeFormat.format(availableTimes.get(0).getDateTime());
            fromTime = visit.getEndDateTime();
        } else if (selectedStartTime == null || selectedStartTime == scheduleItem.getStartDateTime()) {
            selectedStartTime = availableTimes.get(0).getDateTime();
            toTime = timeFormat.format(availableTimes.get(0).getDateTime());
            if (scheduleItem.getSessionType() != null && scheduleItem.getSessionType().getDefaultTimeLength() != null) {
                // The end is the start plus the default length in minutes: a 45-minute length adds
                // 45 * 60 * 1000 = 2,700,000 ms, so a 10:00 start ends at 10:45. Without a length,
                // the item's own end stays.
                fromTime = new Date(availableTimes.get(0).getDateTime().getTime() + (scheduleItem.getSessionType().getDefaultTimeLength() * 60 * 1000));
            }
        } else {
            toTime = timeFormat.format(selectedStartTime);
            if (scheduleItem.getSessionType() != null && scheduleItem.getSessionType().getDefaultTimeLength() != null) {
                fromTime = new Date(selectedStartTime.getTime() + (scheduleItem.getSessionType().getDefaultTimeLength() * 60 * 1000));
            }
        }
        summaryPresenter.bindScheduleItem(scheduleItem, account, selectedStartTime, fromTime);
        // Row 1 gets toTime, the start text; row 2 gets the formatted fromTime.
        cellInfos.get(1).setText(toTime);
        String finalTime = timeFormat.format(fromTime);
        cellInfos.get(2).setText(finalTime);

        if (cellInfos.size() == 4) {
            String notesText = notes != null && !"".equals(notes) ? notes : "";
            cellInfos.get(3).setText(notesText);
        }
        cellAdapter.notifyDataSetChanged();

        // For a visit the button becomes a cancel button. A null status starts a lookup whose
        // result, onCancelStatusLoaded, calls back here, and a NON_CANCELLABLE status hides the
        // button.
        if (visit != null) {
            if (cancelStatus == null) {
                bookingPresenter.startVisitLookup(visit, this);
            } else {
                appointmentButton.setVisibility(cancelStatus == VisitCancelStatus.NON_CANCELLABLE ? View.GONE : View.VISIBLE);
            }
            appointmentButton.setText(R.string.appointment_cancel);
            ButtonColorizer.colorizeButton(appointmentButton, ContextCompat.getColor(appointmentButton.getContext(), R.color.cancelAction));
        } else {
            final LocationMBOSettings mbo = settingsManager.getMboSettings();
            // The direct-confirm setting decides between book and request wording; both go through
            // the same presenter call.
            if (mbo != null && mbo.getApptDirectConfirm()) {
                appointmentButton.setText(R.string.appointment_book_appointment);
            } else {
                appointmentButton.setText(R.string.appointment_request_appointment);
            }
            ButtonColorizer.colorizeButton(appointmentButton, ContextCompat.getColor(appointmentButton.getContext(), R.color.successAction));
        }

        // A picker dialog still showing after recreation is reused and given this instance's
        // listener, so its callback updates the current fields.
        if (activity != null) {
            DialogFragment fragment = DialogHelper.getFragmentDialog(activity);
            if (fragment instanceof EditTextFragmentDialog) {
                notesDialog = (EditTextFragmentDialog) fragment;
                notesDialog.setListener(notesListener);
            } else if (fragment instanceof StringPickerDialogFragment) {
                startTimePicker = (StringPickerDialogFragment) fragment;
                startTimePicker.setListener(startTimeListener);
            }
        }
    }

    /**
     * Moves each returned time onto the item's calendar day and keeps its time of day, so 09:15 on
     * any day becomes 09:15 on the item's date. The Time objects are changed in place before being
     * copied into availableTimes.
     */
    @Override
    public void onSessionTimes(List<Time> times) {
        // One Calendar is reused for every entry; only year, month and day are overwritten.
        final Calendar timeHolder = Calendar.getInstance();
        // Use date of original schedule item.
        final Date originalStartTime = scheduleItem.getStartDateTime();
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(originalStartTime);

        for (final Time time : times) {
            timeHolder.setTime(time.getDateTime());
            timeHolder.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            timeHolder.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            timeHolder.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            time.setDateTime(timeHolder.getTime());
        }
        availableTimes = new ArrayList<>(times);
        refreshDetails();
        getDialogHelper().dismissProgressDialog();
    }

}
