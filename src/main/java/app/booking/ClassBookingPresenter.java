/*
 * Finds classes for a schedule and books the client into them. A schedule is loaded for a class
 * type, and dates are computed from the chosen weekdays and recurrence. Classes in the range are
 * fetched and filtered against those dates, and the matching class IDs are added to the client.
 * The add request is built before the base client check starts and is sent by retryAddClients,
 * while performRetry only tells the listener to retry.
 */
package app.booking;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassScheduleResponse;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.domain.ClassTypeObject;

import app.account.ClientAccount;

import requests.AddClientsToClassesRequest;
import requests.ClassScheduleRequest;
import requests.ClassesRequest;

import app.error.ApiMessageException;

import app.settings2.LocationSessionStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ClassBookingPresenter extends BaseBookingPresenter<AddClientsToClassesResponse, ClassBookingPresenter.ClassListener> {
    //Requests
    private ClassesRequest classesRequest;
    private AddClientsToClassesRequest addClassesRequest;

    public interface ClassListener extends BaseBookingPresenter.BookingListener {
        void showClassSchedule(ClassSchedule schedule);
        /**
         * Classes have been added to a client.
         */
        void onClientsAdded(Integer[] classIds, boolean enabled, AddClientsToClassesResponse response);
        // Error loading or matching the classes.
        void onClassError(Exception exception);
        void onRetry();
    }

    public ClassBookingPresenter(Fragment fragmentAnchor, LocationSessionStore session, ClassListener listener) {
        super(fragmentAnchor, session, listener);
    }

    /**
     * Computes the dates for each class to be found/booked
     */
    public static List<Date> computeClassDates(String[] days, String selectedWeeks,
                                     boolean[] selectedDays, String recurrenceMode,
                                     ClassSchedule classSchedule, Date startDate,
                                     Date endDate) {
        // Returns one date per occurrence, grouped by weekday in the order of days rather than
        // sorted. Example: weekly mode, selectedWeeks "2", Wednesday checked and a start date on a
        // Monday. The first date is that Wednesday at the schedule's hour and minute, then one
        // every 14 days until endCal; in the other mode the step is 8 weeks.
        List<Date> dateList = new ArrayList<Date>();
        Calendar c = new GregorianCalendar();
        // Supplies only the hour and minute. Without a schedule start time it keeps today's value
        // after moveToStart.
        Calendar startTime = new GregorianCalendar();
        CalendarHelper.moveToStart(startTime);

        Calendar endCal = new GregorianCalendar();
        endCal.setTime(endDate);
        CalendarHelper.moveToEnd(endCal);

        if (classSchedule.getStartTime() != null) {
            startTime.setTime(classSchedule.getStartTime());
        }

        // Integer.parseInt throws NumberFormatException if selectedWeeks is not an integer. A
        // recurrenceMode equal to the class_signup_weeks string means steps of weekOffset weeks;
        // any other value means steps four times as long.
        int weekOffset = Integer.parseInt(selectedWeeks);
        String weeks = Application.getApplication().getString(R.string.class_signup_weeks);

        //keep only the checked days
        String[] allSelectedDays = new String[days.length];
        int selectedCount = 0;
        // selectedDays must be at least as long as days. Checked names are packed to the front,
        // then copied into an array of exact size.
        for (int i = 0; i < days.length; i++) {
            if (selectedDays[i]) {
                allSelectedDays[selectedCount] = days[i];
                selectedCount++;
            }
        }

        String[] actualSelectedDays = new String[selectedCount];
        System.arraycopy(allSelectedDays, 0, actualSelectedDays, 0, selectedCount);

        for (String day : actualSelectedDays) {
            // Start from the start date at the scheduled time and advance to the weekday
            c.setTime(startDate);
            CalendarHelper.moveToStart(c);
            c.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

            advanceToWeekday(c, day);

            // Collect dates until the end date
            while (endCal.compareTo(c) >= 0) {
                dateList.add(c.getTime());

                // Weekly recurrence advances by the week count, otherwise by four times as many weeks
                if (weeks.equals(recurrenceMode)) {
                    c.add(Calendar.WEEK_OF_YEAR, weekOffset);
                } else {
                    c.add(Calendar.WEEK_OF_YEAR, 4 * weekOffset);
                }
            }
        }

        return dateList;
    }


    // Static helper to advance set calendar to a given day of week
    private static void advanceToWeekday(Calendar c, String dayOfWeek) {
        // Advance one day at a time until the weekday matches
        // Use human readable form to compare
        while (!(String.format("%ta", c.getTime())).equalsIgnoreCase(dayOfWeek)) {
            // %ta gives the abbreviated weekday name in the default locale, and the loop ends only
            // on a match, so each entry of days must take that form. Example: "Wed" against a
            // Monday advances two days, and a calendar already on Wednesday does not move.
            c.add(Calendar.DATE, 1);
        }
    }

    /**
     * Cancels a previous classes load. The target dates and schedule ID pass through to the
     * response handler.
     */
    public void loadClasses(LocationSessionStore session, final List<Date> classDates, Date currentDate, Date endDate, Integer classTypeId, final Integer classScheduleId) {
        if (classesRequest != null) {
            classesRequest.cancel();
        }

        boolean includeHidden = false;
        ClientAccount account = null;

        if(session.getLocationInfo() != null)
            account = session.getLocationInfo().getClientAccount();

        if(account != null) {
            // Hidden classes are requested only when the account does not exclude them. Without
            // location info or an account, they stay excluded.
            includeHidden = account.excludesHiddenClasses() == false;
        }

        setBusy(true);
        classesRequest = new ClassesRequest(includeHidden, true, currentDate,
                endDate, classTypeId, (error) -> onClassesLoadError(error),
                (response) -> onClassesLoaded(classScheduleId, classDates, response));

        classesRequest.execute();
    }

    private void onClassesLoaded(final Integer classScheduleId, final List classDates, GetClassesResponse classesResponse) {
        classesRequest = null;

        // We got classes back, add them if dates match
        List<ClassData> classes = classesResponse.getClasses();
        List<ClassData> validClasses = new ArrayList<ClassData>();

        if (classes.size() > 0) {
            for (ClassData classData : classes) {
                // A null schedule ID accepts classes from any schedule. Otherwise the IDs must
                // match as well as the dates.
                if (classScheduleId == null || classScheduleId.equals(classData.getClassScheduleId())) {
                    if (matchesDates(classData, classDates)) {
                        validClasses.add(classData);
                    }
                }
            }
        }

        // Ensure any incoming classes are sorted by proper start date
        Collections.sort(validClasses, GetClassesResponse.getClassDataComparatorByDate());

        Integer[] classIds = new Integer[validClasses.size()];
        for (int i = 0; i < classIds.length; i++) {
            classIds[i] = validClasses.get(i).getId();
        }

        // Setup the correct action associated with the classes booked.
        if (classIds.length > 0) {
            // Matches are added with enabled false and email sending on. That call builds the
            // request and starts the client check rather than sending at once.
            addClientsToClasses(classIds, false, true);
        } else {
            final String alertMsg = Application.getApplication().getString(R.string.dialog_no_classes_detected);
            ApiMessageException apiException = new ApiMessageException(alertMsg);
            // Unable to add any of the classes we found.
            setBusy(false);
            if (getListener() != null) {
                getListener().onClassError(apiException);
            }
        }
    }

    // Whether the class starts at one of the given dates, ignoring seconds.
    public static boolean matchesDates(ClassData classData, List<Date> dates) {
        // Seconds and milliseconds of the class start are cleared before exact equality. So a
        // class at 10:00:30 matches a requested 10:00:00, but a requested date with nonzero
        // seconds never matches.
        Date startDate = classData.getStartDateTime();
        Calendar classCalendar = new GregorianCalendar();
        classCalendar.setTime(startDate);
        classCalendar.set(Calendar.SECOND, 0);
        classCalendar.set(Calendar.MILLISECOND, 0);

        // Test the date/time of all dates requested to see if we should add this class.
        boolean pass = false;
        for (Date date : dates) {
            // pass stays false for an empty list, so no class matches.
            pass |= classCalendar.getTime().equals(date);
            if (pass) {
                break;
            }
        }
        return pass;
    }

    private void onClassesLoadError(VolleyError error) {
        classesRequest = null;
        setBusy(false);
        if (getListener() != null) getListener().onClassError(error);
    }

    //
    // Callbacks
    //

    private void onAddClientsError(VolleyError volleyError) {
        addClassesRequest = null;
        setBusy(false);
        if (getListener() != null) {
            getListener().onError(volleyError);
        }
    }

    private void onAddClientsSuccess(final Integer[] classIds, final boolean enabled, AddClientsToClassesResponse response) {
        addClassesRequest = null;
        setBusy(false);
        if (getListener() != null) {
            getListener().onClientsAdded(classIds, enabled, response);
        }
    }

    /**
     * Keeps the request without sending it, then starts the base client check. retryAddClients is
     * what sends the stored request.
     */
    public void addClientsToClasses(final Integer[] classIds, final boolean enabled, final boolean sendEmail) {
        setBusy(true);
        addClassesRequest = new AddClientsToClassesRequest(classIds,
                enabled, sendEmail, (error) -> onAddClientsError(error),
                (response) -> onAddClientsSuccess(classIds, enabled, response));
        beginBooking();
    }

    public void retryAddClients() {
        // Re-sends the stored request. After success or error it is cleared, so a later call
        // reports the retry text instead.
        setBusy(true);
        if (addClassesRequest != null) {
            addClassesRequest.execute();
        } else {
            setBusy(false);
            if(getListener() != null) {
                ApiMessageException core = new ApiMessageException(Application.getApplication().getString(R.string.retry));
                getListener().onError(core);
            }
        }
    }

    public void loadClassSchedule(ClassTypeObject classType) {
        final Integer classTypeId = classType.getClassTypeId();
        setBusy(true);
            // The window is the class type's own start and end dates.
            final Date startDate = classType.getStartDate();
            final Date endDate = classType.getEndDate();
            final ClassScheduleRequest scheduleRequest = new ClassScheduleRequest(classTypeId, startDate, endDate, (error) -> onScheduleError(error),
                    (response -> onClassScheduleLoaded(response)));
            scheduleRequest.execute();
    }

    private void onScheduleError(VolleyError response){
        classesRequest = null;
        setBusy(false);
        if (getListener() != null) getListener().onClassError(response);
    }

    private void onClassScheduleLoaded(final GetClassScheduleResponse scheduleResponse) {
        setBusy(false);
        // A successful response without a schedule is treated the same as no match.
        if (scheduleResponse.isSuccess() && scheduleResponse.getClassSchedule() != null) {
            if(getListener() != null) getListener().showClassSchedule(scheduleResponse.getClassSchedule());
        } else {
            // No matches for class type
            final String alertMsg = Application.getApplication().getString(R.string.dialog_no_classes_detected);
            ApiMessageException apiException = new ApiMessageException(alertMsg);
            if(getListener() != null) getListener().onClassError(apiException);
        }
    }

    @Override
    protected void performRetry() {
        // Nothing is sent here. The listener is told to retry, and retryAddClients sends the
        // stored request.
        setBusy(false);
        if(getListener() != null) {
            getListener().onRetry();
        }
    }
}
