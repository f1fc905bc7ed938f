/*
 * Books one class on a repeating schedule. It shows five settings rows: the repeat interval, the
 * days of the week, the start date, the end date and how many dates match. Each editable row opens
 * a dialog, and the dialog's listener writes the choice back into shared fields and the matching
 * row. On first resume it loads the class schedule through ClassBookingPresenter; the book button
 * later sends every computed date to the same presenter. Presenter callbacks drive the progress
 * dialog, the profile and billing prompts, a booking summary and an optional calendar export.
 * Field values are saved and restored when the fragment is recreated.
 */
package com.weldaza.fma.views.fragments;

import converter.ClassDataConverter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.VolleyError;
import com.weldaza.fma.core.data.remote.model.Status;
import com.weldaza.fma.feature.navigation.DialogNavigator;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CalendarPermissionHelper;
import com.weldaza.fma.util.DateFormats;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.ReviewAlarmScheduler;
import com.weldaza.fma.util.ShareIntents;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.fma.views.fragments.dialogs.CalendarFragmentDialog;
import com.weldaza.fma.views.fragments.dialogs.EveryMonthWeekWheelDialogFragment;
import com.weldaza.fma.views.fragments.dialogs.MultipleStringItemsFragmentDialog;
import com.weldaza.fma.views.fragments.dialogs.RecurringClassesFragmentDialog;
import com.weldaza.fma.views.widgets.calendarview.CalendarDialog;
import com.weldaza.fma.views.widgets.calendarview.CalendarView;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.mindbodyonline.data.services.MBAuthWrapper;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Visit;

import app.account.ClientAccount;

import app.error.ApiMessageException;

import booking.BookingData;

import app.adapter.ReservationAdapter;

import app.booking.ClassBookingPresenter;

import app.settings2.LocationSessionStore;

import tracking.BookingEventLogger;

import app.ui.classes.ClassViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Fragment to handle signup for multiple classes.
 */
public class ScheduleClassSignupFragment extends FMAFragment
        implements AdapterView.OnItemClickListener, ClassBookingPresenter.ClassListener {
    /**
     * Request code tied to the calendar permission request, so onRequestPermissionsResult can tell
     * that result apart and pass other codes to the superclass.
     */
    private static final int CALENDAR_PERMISSION_REQ_CODE = 0x111;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; both sides must use
     * the same key for a field.
     */
    private static final String SAVED_START_DATE = "SAVED_START_DATE";
    private static final String SAVED_END_DATE = "SAVED_END_DATE";
    private static final String SAVED_DATE_PICKER_INDEX = "SAVED_DATE_PICKER_INDEX";
    private static final String SAVED_EVERY_AMOUNT_VALUE = "SAVED_EVERY_AMOUNT_VALUE";
    private static final String SAVED_EVERY_TYPE_VALUE = "SAVED_EVERY_TYPE_VALUE";
    private static final String SAVED_DAYS_OF_WEEK = "SAVED_DAYS_OF_WEEK";
    private static final String SAVED_SELECTED_DAYS_OF_WEEK = "SAVED_SELECTED_DAYS_OF_WEEK";
    private static final String SAVED_CLASS_SCHEDULE = "SAVED_CLASS_SCHEDULE";

    /**
     * The EEE and EEEE formatters are used in pairs to convert between day abbreviations and full
     * day names by parsing one and formatting with the other, so both must share the same locale.
     */
    private final SimpleDateFormat dayAbbrevFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    /**
     * The short form fills each date row's visible text and the long form fills its description.
     */
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("EEEE MMM/d", Locale.getDefault());
    private final SimpleDateFormat longDateFormat = new SimpleDateFormat("EEEE MMMM/d", Locale.getDefault());
    private final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

    /**
     * Resolved lazily through Koin; it is only used to read the client id for analytics.
     */
    private final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);

    /**
     * daysOfWeek holds day abbreviations, and selectedDays is the parallel flag array for it.
     * selectedDayNames packs the full names of the chosen days at its front.
     */
    private String[] daysOfWeek;
    private String[] selectedDayNames;
    private boolean[] selectedDays;
    /**
     * True until the schedule is loaded or state is restored; onResume uses it to start the
     * schedule load.
     */
    private boolean pendingLoad;
    private ReservationAdapter reservationAdapter;
    /**
     * Fixed row order set up in setupReservationList: 0 interval, 1 days, 2 start date, 3 end
     * date, 4 date count. The listeners and updateReservationCount address rows by these indexes.
     */
    private List<ReservationCellInfo> reservationCells;

    /**
     * Records which date row (2 or 3) opened the calendar, because one listener serves both rows.
     * It is saved with the instance state so a restored dialog still updates the correct row.
     */
    private int datePickerIndex;
    private Date startDate;
    private Date endDate;

    /**
     * Strings taken from the every_amount and every_types resource arrays; they are passed
     * unchanged to computeClassDates and shown in row 0.
     */
    private String everyAmount;
    private String everyType;

    private ClassTypeObject classObject;
    private ClassSchedule classSchedule;
    private ClassBookingPresenter classSignupPresenter;
    private LocationSessionStore sessionManager;
    private ClassViewHolder headerBinder;
    private Button bookButton;
    /**
     * Created on first use and then reused, so reopening row 0 or row 1 shows the same dialog
     * instance.
     */
    private DialogFragment everyMonthDialog;
    private DialogFragment selectDayDialog;
    private ListView reservationList;
    /**
     * Set when EditProfileActivity returns RESULT_OK. onResume clears it and presses the book
     * button again so booking continues.
     */
    private boolean returnedFromSettings = false;

    private MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    public ScheduleClassSignupFragment() {
    }

    /**
     * Called from onCreate. The two keys must match the result keys passed to DialogNavigator in
     * onResult and onNeedRetry, and using this fragment as the lifecycle owner ties each listener
     * to its lifecycle.
     */
    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener(
            "book.info.dialog.update.profile",
            this,
            (requestKey, result) -> onProfileUpdateResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener(
            "book.info.dialog.update.billing.info",
            this,
            (requestKey, result) -> onBillingUpdateResult(requestKey, result));
    }

    /**
     * If the calendar permission is missing, the class list is stored in the arguments so it
     * survives the permission round trip. The method then shows a rationale dialog or requests the
     * permission, and returns. Once the check passes, each ClassData is converted and the calendar
     * dialog is shown; closing that dialog pops the back stack.
     */
    private void addToCalendar(ArrayList<ClassData> processedClasses) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            CalendarPermissionHelper.CalendarPermissionChecker permissionChecker = CalendarPermissionHelper.checker;
            if (!permissionChecker.hasPermission(activity)) {
                Bundle arguments = getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                    setArguments(arguments);
                }
                // onRequestPermissionsResult reads the list back under this same key.
                arguments.putParcelableArrayList("CalendarHelper.SAVED_PERMISSION_OBJECT", processedClasses);
                if (shouldShowRequestPermissionRationale(permissionChecker.getPermission())) {
                    getDialogHelper().showCustomIconDialog(
                        getString(R.string.permissions_request_title),
                        getString(R.string.permissions_request_calendar, getString(R.string.app_name)),
                        FontAwesomeIcons.fa_calendar,
                        R.color.primaryAction,
                        this::requestCalendarPermission);
                } else {
                    requestPermissions(permissionChecker.getPermissions(), CALENDAR_PERMISSION_REQ_CODE);
                }
                return;
            }
        }
        // Holds the converter output for each processed class, in the same order, for
        // CalendarHelper.
        ArrayList newList = new ArrayList<>();
        for (int i = 0; i < processedClasses.size(); i++) {
            newList.add(ClassDataConverter.convert(processedClasses.get(i)));
        }
        CalendarHelper.showCalendarDialog(activity, newList, this::navigateBack);
    }

    /**
     * Handles the summary dialog's buttons. Positive exports only the classes with no merged
     * messages: three classes with one carrying a message send two to addToCalendar. Any other
     * button leaves the screen.
     */
    private void onCalendarDialogResult(
        ArrayList<ClassData> processedClasses,
        DialogInterface dialogInterface,
        int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            ArrayList<ClassData> filteredList = new ArrayList<>();
            for (ClassData classData : processedClasses) {
                if (classData.getMergedMessages() == null || classData.getMergedMessages().size() == 0) {
                    filteredList.add(classData);
                }
            }
            addToCalendar(filteredList);
        } else {
            NavController navController = FragmentKt.findNavController(this);
            navController.popBackStack();
        }
    }



    /**
     * Has the dialog click-callback signature; both arguments are ignored.
     */
    private void navigateBack(DialogInterface dialogInterface, int button) {
        NavController navController = FragmentKt.findNavController(this);
        navController.popBackStack();
    }

    /**
     * Recomputes the matching dates from the current settings and writes their count into row 4.
     * It does nothing until a schedule exists, so row 4 keeps its initial "1". Callers that need
     * the list redrawn call notifyDataSetChanged themselves.
     */
    private void updateReservationCount() {
        if (classSchedule != null) {
            List<Date> list = ClassBookingPresenter.computeClassDates(
                daysOfWeek,
                everyAmount,
                selectedDays,
                everyType,
                classSchedule,
                startDate,
                endDate);
            // Row 4 is the count row.
            ReservationCellInfo reservationCellInfo = reservationCells.get(4);
            reservationCellInfo.setText(list.size() + "");
        }
    }

    private void startBookingDetailsActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = ShareIntents.createClassShareIntent(
                activity,
                sessionManager,
                classObject);
            activity.startActivity(intent);
        }
    }

    /**
     * Receives the day dialog's item strings (full names from dayNames) and their flags. The
     * chosen names are packed into selectedDayNames and their abbreviations into items. For
     * example, choosing the first and third of Monday, Wednesday, Friday gives the row text "Mon -
     * Wed" in an English locale. A name that fails to parse leaves a null in items.
     */
    private class DayOfWeekDialogListener implements MultipleStringItemsFragmentDialog.ItemsListener {

        @Override
        public void onItemsSelected(String[] selected, boolean[] selectedIndexes) {
            final String[] items = new String[selected.length];
            int selectedCount = 0;
            for (int i = 0; i < selected.length; i++) {
                if (selectedIndexes[i]) {
                    selectedDayNames[selectedCount] = selected[i];
                    try {
                        items[selectedCount] = dayAbbrevFormat.format(dayNameFormat.parse(selected[i]));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    selectedCount++;
                }
            }
            // Trims the packed abbreviations to the number actually chosen so the join has no
            // trailing nulls.
            final String[] finalItems = new String[selectedCount];
            System.arraycopy(items, 0, finalItems, 0, selectedCount);
            // Keeps the dialog's flag array itself as the new selection; computeClassDates reads
            // it on the next count.
            selectedDays = selectedIndexes;
            final ReservationCellInfo reservationCellInfo = reservationCells.get(1);
            reservationCellInfo.setText(StringUtils.join(finalItems, " - "));
            reservationCellInfo.setTextDescription(StringUtils.join(selectedDayNames, "-"));
            updateReservationCount();
            reservationAdapter.notifyDataSetChanged();
        }
    }

    private final MultipleStringItemsFragmentDialog.ItemsListener daySelectionListener =
        new ScheduleClassSignupFragment.DayOfWeekDialogListener();

    /**
     * Positive callback of the rationale dialog shown from addToCalendar.
     */
    private void requestCalendarPermission(DialogInterface dialogInterface) {
        requestPermissions(CalendarPermissionHelper.checker.getPermissions(), CALENDAR_PERMISSION_REQ_CODE);
    }

    /**
     * One calendar listener is shared by both date rows and routes by datePickerIndex. Any other
     * index value drops the pick.
     */
    private class DialogDatePicker implements CalendarDialog.DateSelectionListener {

        @Override
        public void onDateSelected(CalendarView view, int year, int month, int dayOfMonth) {
            if (datePickerIndex == 2) {
                onStartDatePicked(dayOfMonth, month, year);
            } else if (datePickerIndex == 3) {
                onEndDatePicked(dayOfMonth, month, year);
            }
        }
    }

    private final CalendarDialog.DateSelectionListener dateSelectionListener = new ScheduleClassSignupFragment.DialogDatePicker();

    /**
     * Compares only year and day of year, so the time of day is ignored. The condition means the
     * class year is later, or the same year with a later day. If the class starts on day 100 of a
     * year, day 99 of that year is rejected, day 100 is accepted, and any day in a later year is
     * accepted.
     */
    private void onStartDatePicked(int dayOfMonth, int month, int year) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
        Calendar now = Calendar.getInstance();
        now.setTime(classObject.getStartDate());
        int selDay = calendar.get(Calendar.DAY_OF_YEAR);
        int selYear = calendar.get(Calendar.YEAR);
        int currDay = now.get(Calendar.DAY_OF_YEAR);
        int currYear = now.get(Calendar.YEAR);
        if (currYear >= selYear && currYear != selYear || currYear == selYear && currDay > selDay) {
            //selected date is before the class start date, show error
            ApiMessageException error = new ApiMessageException(
                getString(R.string.class_signup_date_start_before_class));
            getDialogHelper().showError(error);
        } else {
            // The picked date at local midnight; the class start time is not carried over.
            startDate = calendar.getTime();
            // startDate is already set at this point, so the end-date check passes and moves the
            // end to the new start day, which also updates row 3.
            if (startDate.after(endDate)) {
                onEndDatePicked(dayOfMonth, month, year);
            }
            String shortText = String.format(
                "(%s)",
                shortDateFormat.format(startDate));
            ReservationCellInfo reservationCellInfo = reservationCells.get(2);
            reservationCellInfo.setTextDescription(String.format(
                "(%s)",
                longDateFormat.format(startDate)));
            reservationCellInfo.setText(shortText);
            updateReservationCount();
            reservationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same year and day-of-year comparison as onStartDatePicked, but against the current
     * startDate, so an end date on the start day is accepted.
     */
    private void onEndDatePicked(int dayOfMonth, int month, int year) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
        Calendar now = Calendar.getInstance();
        now.setTime(startDate);
        int selDay = calendar.get(Calendar.DAY_OF_YEAR);
        int selYear = calendar.get(Calendar.YEAR);
        int currDay = now.get(Calendar.DAY_OF_YEAR);
        int currYear = now.get(Calendar.YEAR);
        if (currYear >= selYear && currYear != selYear || currYear == selYear && currDay > selDay) {
            //selected date is before the class start date, show error
            ApiMessageException error = new ApiMessageException(
                getString(R.string.class_signup_date_end_before_start));
            getDialogHelper().showError(error);
        } else {
            // Saved at local midnight of the picked day.
            endDate = calendar.getTime();
            String shortText = String.format(
                "(%s)",
                shortDateFormat.format(endDate));
            ReservationCellInfo reservationCellInfo = reservationCells.get(3);
            reservationCellInfo.setTextDescription(String.format(
                "(%s)",
                longDateFormat.format(endDate)));
            reservationCellInfo.setText(shortText);
            updateReservationCount();
            reservationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Listener objects are fields so one instance is handed to new dialogs and reattached to
     * restored ones.
     */
    private final EveryMonthWeekWheelDialogFragment.WheelListener everyMonthListener =
        new ScheduleClassSignupFragment.EveryWeekMonthListener();

    /**
     * Stores the wheel's type and amount strings, shows them in row 0 through the
     * reservation_weeks_row format, and refreshes the count.
     */
    private class EveryWeekMonthListener implements EveryMonthWeekWheelDialogFragment.WheelListener {
        @Override
        public void onWheelSelected(String selectedType, String selectedAmount) {
            everyAmount = selectedAmount;
            everyType = selectedType;
            String value = getString(R.string.reservation_weeks_row, everyAmount, everyType);
            ReservationCellInfo reservationCellInfo = reservationCells.get(0);
            reservationCellInfo.setText(value);
            updateReservationCount();
            reservationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the class from the navigation arguments. A fresh start sets both dates to separate
     * copies of the class start. A restore reloads every saved field and clears pendingLoad so the
     * schedule is not fetched again. Last, any dialog still showing is given this instance's
     * listener objects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerResultListeners();

        Bundle argument = getArguments();
        if (argument != null) {
            ClassSignupFragmentArgs args = ClassSignupFragmentArgs.fromBundle(argument);
            classObject = args.getClassObject();
        }

        pendingLoad = true;
        if (savedInstanceState == null) {
            if (classObject != null) {
                startDate = new Date(classObject.getStartDate().getTime());
                endDate = new Date(classObject.getStartDate().getTime());
            }
        } else {
            // getLong returns 0 for a missing key, which would restore the epoch.
            long startDateSave = savedInstanceState.getLong(SAVED_START_DATE);
            long endDateSave = savedInstanceState.getLong(SAVED_END_DATE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDateSave);
            startDate = calendar.getTime();
            calendar.setTimeInMillis(endDateSave);
            endDate = calendar.getTime();
            datePickerIndex = savedInstanceState.getInt(SAVED_DATE_PICKER_INDEX);
            everyAmount = savedInstanceState.getString(SAVED_EVERY_AMOUNT_VALUE);
            everyType = savedInstanceState.getString(SAVED_EVERY_TYPE_VALUE);
            daysOfWeek = savedInstanceState.getStringArray(SAVED_DAYS_OF_WEEK);
            selectedDays = savedInstanceState.getBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK);
            classSchedule = savedInstanceState.getParcelable(SAVED_CLASS_SCHEDULE);
            pendingLoad = false;
        }

        // Created only if absent, with this fragment and the location store.
        if (classSignupPresenter == null) {
            classSignupPresenter = new ClassBookingPresenter(this, getFMAApplication().getLocationSessionStore(), this);
        }
        sessionManager = getFMAApplication().getLocationSessionStore();

        if (savedInstanceState != null) {
            if (getActivity() != null) {
                DialogFragment dialog = DialogHelper.getFragmentDialog(getActivity());
                if (dialog != null) {
                    reattachDialogListener(dialog);
                }
            }
        }
    }

    /**
     * Picks the listener by dialog type; any other dialog is left untouched.
     */
    protected void reattachDialogListener(DialogFragment dialog) {
        if (dialog instanceof CalendarFragmentDialog) {
            ((CalendarFragmentDialog)dialog).setDateSelectionListener(dateSelectionListener);
        } else if (dialog instanceof EveryMonthWeekWheelDialogFragment) {
            ((EveryMonthWeekWheelDialogFragment)dialog).setListener(everyMonthListener);
        } else if (dialog instanceof MultipleStringItemsFragmentDialog) {
            ((MultipleStringItemsFragmentDialog)dialog).setListener(daySelectionListener);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_class_signup, container, false);
    }

    /**
     * Links the toolbar to the navigation graph, finds the views, builds the settings rows, wires
     * the book button and fills the class header. setupReservationList needs classObject when no
     * day arrays were restored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        NavController navController = FragmentKt.findNavController(this);
        NavigationUI.setupWithNavController(
            toolbar,
            navController,
            new AppBarConfiguration.Builder(navController.getGraph()).build());

        headerBinder = new ClassViewHolder(view);
        bookButton = view.findViewById(R.id.bookAction);
        reservationList = view.findViewById(R.id.class_reservation_list);

        setupReservationList();
        bookButton.setOnClickListener(this::onBookClicked);
        bindClassInfo();
    }

    /**
     * Attaches the presenter and re-registers this fragment as its listener. If a request is still
     * running, the progress dialog that onPause dismissed is shown again. Otherwise a return from
     * profile editing with a loaded schedule repeats the booking, or a pending load fetches the
     * schedule.
     */
    @Override
    public void onResume() {
        super.onResume();
        classSignupPresenter.attach();
        classSignupPresenter.setListener(this);
        updateReservationCount();
        if (classSignupPresenter.isBusy()) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        } else {
            if (returnedFromSettings && classSchedule != null) {
                //handle returning from EditProfileActivity
                returnedFromSettings = false;
                bookButton.performClick();
            } else if (pendingLoad) {
                bookClass();
            }
        }
    }

    /**
     * Counterpart of onResume: hides progress and detaches the presenter while the fragment is not
     * in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        getDialogHelper().dismissProgressDialog();
        classSignupPresenter.detach();
    }

    /**
     * Dates are stored as epoch milliseconds; startDate and endDate are expected to have been set
     * in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVED_START_DATE, startDate.getTime());
        outState.putLong(SAVED_END_DATE, endDate.getTime());
        outState.putInt(SAVED_DATE_PICKER_INDEX, datePickerIndex);
        outState.putString(SAVED_EVERY_AMOUNT_VALUE, everyAmount);
        outState.putString(SAVED_EVERY_TYPE_VALUE, everyType);
        outState.putStringArray(SAVED_DAYS_OF_WEEK, daysOfWeek);
        outState.putBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK, selectedDays);
        outState.putParcelable(SAVED_CLASS_SCHEDULE, classSchedule);
    }

    /**
     * The flag passed to the header is true only when MBO settings exist and getSubsInRed returns
     * true.
     */
    private void bindClassInfo() {
        ClientAccount clientAccount = LocationSessionStore.getInstance(getActivity()).getLocationInfo().getClientAccount();
        LocationMBOSettings mboSettings = LocationSessionStore.getInstance(getActivity()).getMboSettings();
        boolean isRedReviewClass = mboSettings != null && mboSettings.getSubsInRed();
        headerBinder.bindClass(classObject, clientAccount, isRedReviewClass);
    }

    /**
     * Fills in defaults first: without restored day arrays, only the class start's weekday
     * abbreviation is listed and selected, and the interval takes the first entry of each resource
     * array. Then one cell is built for each title in reservation_items, chosen by position. Any
     * title past index 4 gets the text "Error" and no arrow.
     */
    private void setupReservationList() {
        final Resources resources = getResources();
        String[] everyTypes = resources.getStringArray(R.array.every_types);
        String[] everyAmounts = resources.getStringArray(R.array.every_amount);
        if (daysOfWeek == null || selectedDays == null) {
            daysOfWeek = new String[] {dayAbbrevFormat.format(classObject.getStartDate())};
            selectedDays = new boolean[] {true};
        }
        if (everyAmount == null) {
            everyAmount = everyAmounts[0];
        }
        if (everyType == null) {
            everyType = everyTypes[0];
        }
        reservationCells = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.reservation_items);
        for (int i = 0; i < titles.length; i++) {
            ReservationCellInfo cellInfo = new ReservationCellInfo();
            cellInfo.setTitle(titles[i]);
            String valueText;
            boolean showArrow;
            switch (i) {
                case 1:
                    // Same packing as DayOfWeekDialogListener but in the other direction:
                    // abbreviations stay as row text and their full names fill selectedDayNames.
                    String[] items = new String[daysOfWeek.length];
                    selectedDayNames = new String[daysOfWeek.length];
                    int selectedCount = 0;
                    for (int y = 0; y < daysOfWeek.length; y++) {
                        if (selectedDays[y]) {
                            items[selectedCount] = daysOfWeek[y];
                            try {
                                selectedDayNames[selectedCount] = dayNameFormat.format(dayAbbrevFormat.parse(daysOfWeek[y]));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            selectedCount++;
                        }
                    }
                    String[] finalItems = new String[selectedCount];
                    System.arraycopy(items, 0, finalItems, 0, selectedCount);
                    valueText = StringUtils.join(finalItems, " - ");
                    cellInfo.setTextDescription(StringUtils.join(selectedDayNames, "-"));
                    showArrow = true;
                    break;
                case 2:
                    valueText = String.format(
                        "(%s)",
                        shortDateFormat.format(startDate));
                    cellInfo.setTextDescription(String.format(
                        "(%s)",
                        longDateFormat.format(startDate)));
                    showArrow = true;

                    break;
                case 3:
                    valueText = String.format(
                        "(%s)",
                        shortDateFormat.format(endDate));
                    cellInfo.setTextDescription(String.format(
                        "(%s)",
                        longDateFormat.format(endDate)));
                    showArrow = true;
                    break;
                case 4:
                    // Starts at "1"; updateReservationCount replaces it once a schedule is loaded.
                    valueText = "1";
                    showArrow = false;
                    break;
                case 0:
                    valueText = getString(R.string.reservation_weeks_row, everyAmount, everyType);
                    showArrow = true;
                    break;
                default:
                    valueText = "Error";
                    showArrow = false;
                    break;
            }
            cellInfo.setText(valueText);
            cellInfo.setShowArrow(showArrow);
            reservationCells.add(cellInfo);
        }
        reservationAdapter = new ReservationAdapter(getActivity(), reservationCells);
        reservationList.setAdapter(reservationAdapter);
        reservationList.setOnItemClickListener(this);
    }

    /**
     * Rows 0 to 3 open a dialog; row 4 gets null and nothing is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFragment dialog = createReservationDialog(position);
        if (dialog != null) {
            DialogHelper.showFragmentDialog(getActivity(), dialog);
        }
    }

    /**
     * Rows 0 and 1 reuse the dialogs cached on first open. Rows 2 and 3 build a new calendar each
     * time, seeded with the current start or end date using the zero-based Calendar month.
     * datePickerIndex is set before returning so the shared listener updates the right row.
     */
    protected DialogFragment createReservationDialog(int position) {
        switch (position) {
            case 0:
                if (everyMonthDialog == null) {
                    everyMonthDialog = EveryMonthWeekWheelDialogFragment.newInstance(
                        R.string.class_signup_make_this_reservation_every,
                        everyAmount, everyType, everyMonthListener);
                }
                return everyMonthDialog;
            case 1:
                if (selectDayDialog == null) {
                    selectDayDialog = MultipleStringItemsFragmentDialog.newInstance(
                        R.string.class_signup_select_day,
                        dayNames(daysOfWeek),
                        selectedDays,
                        daySelectionListener);
                }
                return selectDayDialog;
            case 2: {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(startDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerIndex = 2;
                return CalendarFragmentDialog.newInstance(dateSelectionListener, year, month, day);
            }
            case 3: {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(endDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerIndex = 3;
                return CalendarFragmentDialog.newInstance(dateSelectionListener, year, month, day);
            }
            default:
                return null;
        }
    }

    /**
     * On grant, the class list stored by addToCalendar is read back and passed to addToCalendar
     * again, which now passes the check. On denial, the rationale dialog is shown again only when
     * the system asks for it; otherwise nothing further happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CALENDAR_PERMISSION_REQ_CODE: {
                // An empty grantResults array counts as denied.
                boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (permissionGranted) {
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        final ArrayList<ClassData> processedClasses = arguments.getParcelableArrayList("CalendarHelper.SAVED_PERMISSION_OBJECT");
                        addToCalendar(processedClasses);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(CalendarPermissionHelper.checker.getPermission())) {
                        getDialogHelper().showCustomIconDialog(
                            getString(R.string.permissions_request_title),
                            getString(R.string.permissions_request_calendar, getString(R.string.app_name)),
                            FontAwesomeIcons.fa_calendar,
                            R.color.primaryAction,
                            this::requestCalendarPermissionAgain);
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Positive callback of the rationale dialog shown after a denial.
     */
    private void requestCalendarPermissionAgain(DialogInterface dialogInterface) {
        requestPermissions(CalendarPermissionHelper.checker.getPermissions(), CALENDAR_PERMISSION_REQ_CODE);
    }

    /**
     * Only action 3 opens EditProfileActivity through the launcher; other values are ignored,
     * including the 0 that getInt returns for a missing key.
     */
    private void onProfileUpdateResult(String requestKey, Bundle result) {
        int action = result.getInt("book.info.dialog.result.action");

        if (action == 3) {
            // handle profile update case
            Activity activity = getActivity();
            if (activity != null) {
                final Intent intent = new Intent(activity, EditProfileActivity.class);
               editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Registered during field initialization, which comes before the fragment is created, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> editProfileLauncher =
        registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onEditProfileResult);

    /**
     * Only RESULT_OK sets the flag; cancelling leaves the screen as it was.
     */
    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            returnedFromSettings = true;
        }
    }

    /**
     * Only action 3 navigates to the billing info screen; any other value is ignored.
     */
    private void onBillingUpdateResult(String requestKey, Bundle result) {
        int action = result.getInt("book.info.dialog.result.action");

        if (action == 3) {
            // handle billing update case
            NavController navController = FragmentKt.findNavController(this);
            navController.navigate(ScheduleClassSignupFragmentDirections.Actions.getBillingInfoAction());
        }
    }

    /**
     * Shows progress, then asks the presenter for the schedule. showClassSchedule or an error
     * callback dismisses the progress.
     */
    protected void bookClass() {
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        classSignupPresenter.loadClassSchedule(classObject);
    }

    /**
     * Rebuilds the day arrays from the keys of the schedule's day map, in that set's iteration
     * order. It then preselects the day whose abbreviation matches the class start weekday as
     * formatted by %ta, ignoring case: a class starting on a Tuesday selects the key "Tue" in an
     * English locale.
     */
    @Override
    public void showClassSchedule(ClassSchedule newClassSchedule) {
        classSchedule = newClassSchedule;
        daysOfWeek = new String[]{};
        selectedDays = new boolean[daysOfWeek.length];

        final Set<String> dayOfWeekSet = classSchedule.getDaysOfWeekString().keySet();
        daysOfWeek = new String[dayOfWeekSet.size()];
        selectedDays = new boolean[daysOfWeek.length];
        daysOfWeek = dayOfWeekSet.toArray(daysOfWeek);
        selectedDayNames = new String[daysOfWeek.length];

        for (int i = 0; i < daysOfWeek.length; i++) {
            String formattedDate = String.format("%ta", classObject.getStartDate());
            if (formattedDate.equalsIgnoreCase(daysOfWeek[i])) {
                selectedDays[i] = true;
            }
        }
        // The schedule is loaded, so onResume does not trigger another load.
        pendingLoad = false;
        updateReservationCount();
        getDialogHelper().dismissProgressDialog();
    }

    /** The full names of the days of the week [abbreviations] name. */
    private String[] dayNames(String[] abbreviations) {
        String[] names = new String[abbreviations.length];
        for (int i = 0; i < abbreviations.length; i++) {
            try {
                names[i] = dayNameFormat.format(dayAbbrevFormat.parse(abbreviations[i]));
            } catch (ParseException e) {
                names[i] = abbreviations[i];
            }
        }
        return names;
    }

    /**
     * Does nothing until a schedule has loaded; the booking uses the schedule's class description
     * id.
     */
    private void onBookClicked(View view) {
        if (classSchedule != null) {
            submitBooking(classSchedule.getClassDescription().getId());
        }
    }

    /**
     * Computes the dates the same way updateReservationCount does, so the count shown in row 4
     * matches what is submitted. The result arrives through onResult, onNeedRetry, onClientsAdded
     * or an error callback.
     */
    protected void submitBooking(Integer classDescriptionId) {
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        List<Date> dates = ClassBookingPresenter.computeClassDates(
            daysOfWeek,
            everyAmount,
            selectedDays,
            everyType,
            classSchedule,
            startDate,
            endDate);
        classSignupPresenter.loadClasses(
            getFMAApplication().getLocationSessionStore(),
            dates,
            startDate,
            endDate,
            classDescriptionId,
            classSchedule.getId());
    }

    /**
     * Volley errors show the generic network message; any other exception is passed to showError.
     */
    @Override
    public void onError(Exception error) {
        if (error instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkError();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showError(error);
        }
    }

    /**
     * Every class error is shown as the generic network message.
     */
    @Override
    public void onClassError(Exception error) {
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showNetworkError();
    }

    /**
     * An incomplete profile opens the profile prompt keyed to onProfileUpdateResult. Otherwise the
     * billing dialog shows the result's title and message.
     */
    @Override
    public void onResult(BookingData result) {
        getDialogHelper().dismissProgressDialog();
        if (result.isProfileIncomplete()) {
            DialogNavigator.showProfileDialog(
                this,
                getString(R.string.profile_missing_required_fields_title),
                getString(R.string.profile_missing_required_fields),
                getString(R.string.profile_missing_required_fields_button),
                getString(R.string.not_now),
                "book.info.dialog.update.profile");
        } else {
            DialogNavigator.showBillingDialog(
                this,
                result.getTitle(),
                result.getMessage(),
                CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    /**
     * Opens the billing prompt keyed to onBillingUpdateResult.
     */
    @Override
    public void onNeedRetry() {
        getDialogHelper().dismissProgressDialog();
        DialogNavigator.showProfileDialog(
            this,
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            "book.info.dialog.update.billing.info");
    }

    /**
     * Builds the analytics properties and copies the returned classes. On success, the classes are
     * sorted by date and the earliest becomes the booked class. A visit is built for it, a review
     * reminder is scheduled if enabled, the class object is marked with the visit and status 2 and
     * counts one more registration, and a geofence registration is broadcast when calendar access
     * is granted. On failure, the merged error messages are added to analytics. In both cases the
     * summary dialog is shown and the event is tracked.
     */
    @Override
    public void onClientsAdded(
        Integer[] classDescriptionIds,
        boolean isWaitList,
        AddClientsToClassesResponse response) {
        getDialogHelper().dismissProgressDialog();
        final Map<String, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put("clientID", String.valueOf(getAuthWrapper().getClientId()));
        analyticsProperties.put("classIDs", TextUtils.join(",", classDescriptionIds));
        analyticsProperties.put("isWaitList", String.valueOf(false));
        analyticsProperties.put("API response Status", response.getStatus());
        final ArrayList<ClassData> processedClasses = new ArrayList<>(response.getClasses());

        if (response.isSuccess()) {
            BookingEventLogger.logBookingEvent(
                "Add Client to Class",
                "class-details",
                "class-booking",
                "add-client",
                "completed");
            Collections.sort(processedClasses, GetClassesResponse.getClassDataComparatorByDate());
            // The earliest class after sorting stands for the whole booking.
            ClassData bookedClass = processedClasses.get(0);
            Visit visit = new Visit();
            visit.setId(bookedClass.getId());
            visit.setClassName(bookedClass.getClassDescription().getName());
            visit.setStartTimeString(DateFormats.formatStartTime(bookedClass.getStartDateTime()));
            visit.setEndTimeString(DateFormats.formatEndTime(bookedClass.getEndDateTime()));
            if (sessionManager.isReviewNotificationEnabled()) {
                // The reminder title uses the class location's name, or the app name when the
                // class has no location.
                final String title = bookedClass.getLocation() != null ?
                    bookedClass.getLocation().getName() : getString(R.string.app_name);
                ReviewAlarmScheduler.scheduleClassReview(
                    getContext(),
                    bookedClass.getId(),
                    sessionManager.getMasterLocationId(),
                    title,
                    bookedClass.getEndDateTime());
            }

            Visit[] visits = new Visit[1];
            visits[0] = visit;
            classObject.setVisits(visits);
            classObject.setStatus(new Status(2, ""));
            // The registered count is raised only for classes with a positive capacity.
            if (classObject.getCapacity() > 0) {
                classObject.setNumberRegistered(classObject.getNumberRegistered() + 1);
            }

            Activity activity = getActivity();
            if (activity != null && CalendarPermissionHelper.checker.hasCalendarAccess(activity)) {
                Intent geofenceIntent = new Intent(getContext(), GeofenceRegistrationReceiver.class);
                geofenceIntent.setAction("com.weldaza.spineandextremetiescenter.GEOFENCE_REGISTER");
                getActivity().sendBroadcast(geofenceIntent);
            }
        } else {
            BookingEventLogger.logBookingEvent(
                "Add Client to Class",
                "class-details",
                "class-booking",
                "add-client",
                "failed");
            analyticsProperties.put("ErrorMessage", response.getMergedErrorMessages());
        }
        // The summary's positive button hands the same list to onCalendarDialogResult for calendar
        // export. Its details action launches the share intent.
        DialogFragment dialog =
            RecurringClassesFragmentDialog.newInstance(
                R.string.booking_summary,
                processedClasses,
                (dialogInterface, button) ->
                    onCalendarDialogResult(processedClasses, dialogInterface, button),
                this::onBookingDetailsRequested);
        DialogHelper.showFragmentDialog(getActivity(), dialog);
        AnalyticsTracker.getInstance().trackEventWithProperties("AddClientsToClasses", analyticsProperties);
    }

    /**
     * Lets the presenter repeat its last add-clients request.
     */
    @Override
    public void onRetry() {
        classSignupPresenter.retryAddClients();
    }

    /**
     * The dialog argument is ignored; it only forwards to startBookingDetailsActivity.
     */
    private void onBookingDetailsRequested(DialogInterface dialog) {
        startBookingDetailsActivity();
    }
}
