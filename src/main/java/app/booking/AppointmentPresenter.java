/*
 * Drives appointment booking, cancellation, session-time loading and visit lookup for a fragment,
 * reporting outcomes to an AppointmentListener. Booking runs in two stages. startBooking prepares
 * a resources request and starts the base class's client check. Once that check lets the flow
 * continue, performRetry sends the resources request, and its result picks a resource and sends
 * the booking request. Cancels, session-time loads and bookings keep their in-flight request in a
 * field that their handlers clear, and successful bookings and cancels trigger a bookings refresh
 * and record an analytics event with the response status.
 */
package app.booking;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.GetActiveSessionTimesResponse;
import com.weldaza.fma.model.GetResourcesResponse;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Time;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;

import dates.DateFormatter;

import requests.ActiveSessionTimesRequest;
import requests.AppointmentRequest;
import requests.ResourcesRequest;

import app.error.ApiMessageException;

import app.settings2.LocationSessionStore;

import sync.BookingRefresher;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AppointmentPresenter extends BaseBookingPresenter<AddOrUpdateAppointmentsResponse, AppointmentPresenter.AppointmentListener> {

    //Requests
    private AppointmentRequest appointmentRequest;
    private ActiveSessionTimesRequest sessionTimesRequest;
    /**
     * Built by fetchResourcesThenBook but not sent there. performRetry sends it once the client
     * check passes, and it is cleared when the resources arrive or fail.
     */
    private ResourcesRequest resourcesRequest;
    /**
     * Created on the first lookup and released and cleared on detach.
     */
    private VisitBooker visitBooker;
    /**
     * Resolved through Koin on the first getValue, which happens only after a successful booking
     * or cancel.
     */
    private Lazy<BookingRefresher> bookingRefresher = KoinJavaComponent.inject(BookingRefresher.class);

    /**
     * A cancel ends in onCancelled, onWarning or onCancelFailed, while a booking ends in
     * onUpdated, onBooked or onError.
     */
    public interface AppointmentListener extends BaseBookingPresenter.BookingListener {
        void onLoadError(Exception error);
        void onBooked(Appointment appointment);
        void onCancelled(Appointment visit);
        void onUpdated(Appointment appointment);
        void onWarning(@StringRes int errorMessageResource);
        void onCancelFailed(Exception error);
        void onSessionTimes(List<Time> times);
    }

    public AppointmentPresenter(Fragment fragmentAnchor, LocationSessionStore session, AppointmentListener listener) {
        super(fragmentAnchor, session, listener);
    }

    /**
     * Any request still held in appointmentRequest, booking or cancel, is cancelled first, so only
     * this cancel's result reaches onVisitCancelled. Transport errors go to onCancelFailed rather
     * than onError.
     */
    private void requestVisitCancel(Visit visit, Boolean isLateCancel) {
        if (appointmentRequest != null) {
            appointmentRequest.cancel();
        }

        long siteId;
        Location location = visit.getLocation();
        if (location != null && location.getSiteId() != null) {
            // Cancel it based on the site ID of the visit's location.
            siteId = Long.valueOf(location.getSiteId());
        } else {
            // Otherwise default to current gym siteID.
            siteId = Long.parseLong(LocationSessionStore.getInstance(Application.getApplication()).getGymInfo().getSiteId());
        }

        // The success handler keeps the visit and the late-cancel flag so onVisitCancelled can
        // name the visit in errors and log the flag.
        appointmentRequest = new AppointmentRequest(visit.getAppointmentID(), siteId,
                isLateCancel, true, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                appointmentRequest = null;

                // Busy is cleared before the listener hears of the failure, so a listener that
                // checks isBusy sees the presenter as idle.
                setBusy(false);
                if (getListener() != null) getListener().onCancelFailed(error);
            }
        }, (response) -> onVisitCancelled(visit, isLateCancel, response));

        setBusy(true);
        appointmentRequest.execute();
    }

    // Prepare the resources request that runs before the actual booking
    private void fetchResourcesThenBook(final ScheduleItem scheduleItem, final Date startTime, final String notes) {
        // Builds the resources request for the slot. The window runs from the chosen start to the
        // schedule item's end, unless the session type defines a default length.
        Integer sessionTypeId = scheduleItem.getSessionType().getId();
        Date endDate = scheduleItem.getEndDateTime();

        if (scheduleItem.getSessionType().getDefaultTimeLength() != null) {
            //if the session type has a length, reset the end time to start + time_length

            //convert time length (minutes) to milliseconds
            int lengthInMs = scheduleItem.getSessionType().getDefaultTimeLength() * 60000;
            // Example: a default length of 45 minutes gives 45 × 60000 = 2,700,000 ms, so a 10:00
            // start ends at 10:45.
            endDate = new Date(startTime.getTime() + lengthInMs);
        }

        // Not executed here. startBooking next starts the client check, and performRetry sends
        // this request when that check lets booking continue.
        resourcesRequest = new ResourcesRequest(startTime, endDate,
                sessionTypeId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resourcesRequest = null;

                setBusy(false);
                if (getListener() != null) getListener().onError(error);
            }
        }, (response) -> onResourcesLoaded(scheduleItem, startTime, notes, response));
    }

    /**
     * Handles a booking response that arrived without a transport error. The response can still
     * report failure, and isSuccess decides between onUpdated, onBooked and onError.
     */
    private void onAppointmentBooked(final Long staffId, final Integer sessionTypeId,
                                     final Date startTime, final ScheduleItem scheduleItem, final String notes,
                                     final Location location, AddOrUpdateAppointmentsResponse response) {
        appointmentRequest = null;
        setBusy(false);

        // Properties are collected on both paths and sent at the end. The error message is added
        // only on failure.
        Map<String, String> eventProperties = new HashMap<String, String>();
        eventProperties.put("staffID", String.valueOf(staffId));
        eventProperties.put("sessionTypeID", String.valueOf(sessionTypeId));
        eventProperties.put("startDateTime", startTime.toString());
        eventProperties.put("API response Status", response.getStatus());

        if (response.isSuccess()) {
            //Refresh bookings when update is complete
            bookingRefresher.getValue().refresh();
            if(getListener() != null){
                getListener().onUpdated(response.getAppointment());
            }
        } else {
            eventProperties.put("ErrorMessage", response.getMessage());

            int errorResId = response.getHumanizedMessageResource();

            // A missing-payment failure is reported through onBooked. The appointment passed there
            // is rebuilt locally from the schedule item, start time, notes and location, not taken
            // from the response.
            if (errorResId == R.string.appointment_no_payment) {
                if(getListener() != null) {
                    Appointment.Builder appointmentBuilder = new Appointment.Builder();
                    appointmentBuilder.setSessionType(scheduleItem.getSessionType());
                    appointmentBuilder.setStaff(scheduleItem.getStaff());
                    appointmentBuilder.setStartDateTimeString(DateFormatter.INSTANCE.formatDateTime(startTime));
                    appointmentBuilder.setNotes(notes);
                    appointmentBuilder.setLocation(location);
                    if (getListener() != null) {
                        getListener().onBooked(appointmentBuilder.build());
                    }
                }
            }else{
                String errorMessageString;

                // The default message is a format string. It is filled with the session type name,
                // which stays empty when the response has no appointment or session type, and with
                // the API error string.
                if(errorResId == R.string.appointment_error_default){
                    String name = "";
                    if(response.getAppointment() != null && response.getAppointment().getSessionType() != null) {
                        name = response.getAppointment().getSessionType().getName();
                    }
                    errorMessageString = Application.getApplication().getString(errorResId, name, response.getErrorString());
                } else if(errorResId == R.string.appointment_invalid_time) {
                    errorMessageString = Application.getApplication().getString(R.string.appointment_invalid_time);
                } else {
                    errorMessageString = Application.getApplication().getString(errorResId);
                }

                // Failures other than missing payment reach the listener as an ApiMessageException
                // carrying the resolved text.
                if(getListener() != null)
                    getListener().onError(new ApiMessageException(errorMessageString));
            }
        }

        // Tracked on every path, success or failure, after the listener has been told.
        AnalyticsTracker.getInstance().trackEventWithProperties("AddOrUpdateAppointments", eventProperties);
    }

    /**
     * Maps a failed cancel's message resource to text. The late-cancel warning goes to onWarning
     * instead of onCancelFailed.
     */
    private void onVisitCancelled(Visit visit, Boolean isLateCancel, AddOrUpdateAppointmentsResponse response) {
        appointmentRequest = null;
        setBusy(false);

        Map<String, String> eventProperties = new HashMap<String, String>();
        eventProperties.put("appointmentID", String.valueOf(visit.getAppointmentID()));
        eventProperties.put("isLateCancel", String.valueOf(isLateCancel));
        eventProperties.put("API response Status", response.getStatus());

        if (response.isSuccess()) {
            // Refresh bookings when update is complete
            bookingRefresher.getValue().refresh();
            if(getListener() != null) {
                getListener().onCancelled(response.getAppointment());
            }
        } else {
            // Calculate error message
            int errorResId = response.getHumanizedMessageResource();

            // Stays null for the late-cancel warning. That keeps that case out of onCancelFailed
            // and leaves ErrorMessage out of the analytics event.
            String errorMessageString = null;
            String visitName = "";

            // Prefers the session type name from the response and falls back to the visit's own
            // name.
            if(response.getAppointment() != null && response.getAppointment().getSessionType() != null) {
                visitName = response.getAppointment().getSessionType().getName();
            }else{
                visitName = visit.getName();
            }

            // Example: the invalid-time resource becomes its plain string, while the no-payment
            // resource is formatted with the visit name.
            switch (errorResId) {
                case R.string.appointment_late_cancel_warning_msg:
                    if(getListener() != null)
                        getListener().onWarning(errorResId);
                    break;
                case R.string.appointment_invalid_time:
                    errorMessageString = Application.getApplication().getString(errorResId);
                    break;
                case R.string.appointment_error_default:
                    errorMessageString = Application.getApplication().getString(errorResId, visitName, response.getErrorString());
                    break;
                case R.string.class_error_client_already_booked:
                    errorMessageString = Application.getApplication().getString(errorResId);
                    break;
                case R.string.appointment_no_payment:
                    errorMessageString = Application.getApplication().getString(errorResId, visitName);
                    break;
                case R.string.appointment_late_cancel_no_visits:
                    // The business name comes from the session's location info. Without that info,
                    // the app name is used.
                    LocationSessionStore session = LocationSessionStore.getInstance(Application.getApplication());
                    String locationName = Application.getApplication().getString(R.string.app_name);
                    if(session.getLocationInfo() != null && session.getLocationInfo().getBusinessInfo() != null) {
                        locationName = session.getLocationInfo().getBusinessInfo().getName();
                    }

                    errorMessageString = Application.getApplication().getString(R.string.appointment_late_cancel_no_visits, visitName, locationName);
                    break;
                default:
                    // An unrecognised resource yields an empty message. onCancelFailed is still
                    // called, and ErrorMessage is logged as empty.
                    errorMessageString = "";
            }

            // Set the error messages if set.
            if(errorMessageString != null) {
                eventProperties.put("ErrorMessage", errorMessageString);

                // Left null when the message is empty, so onCancelFailed can receive a null error.
                Exception errorException = null;
                if(!StringUtils.isEmpty(errorMessageString))
                    errorException = new ApiMessageException(errorMessageString);

                if(getListener() != null)
                    getListener().onCancelFailed(errorException);
            }
        }

        AnalyticsTracker.getInstance().trackEventWithProperties("AddOrUpdateAppointmentsCancel", eventProperties);
    }

    /**
     * Picks the first returned resource, or null when the list is empty, and books straight away.
     * Busy stays set because bookAppointment sets it again.
     */
    private void onResourcesLoaded(final ScheduleItem scheduleItem, final Date startTime, final String notes, GetResourcesResponse resourcesResponse) {
        // Clearing it means a later performRetry reports the retry message instead of fetching
        // resources again.
        resourcesRequest = null;

        Integer resourceId = null;
        if (resourcesResponse.getResources().size() > 0) {
            resourceId = resourcesResponse.getResources().get(0).getId();
        }

        bookAppointment(scheduleItem, resourceId, startTime, notes);
    }

    private void onSessionTimesLoaded(GetActiveSessionTimesResponse response) {
        sessionTimesRequest = null;

        setBusy(false);
        if (getListener() != null) getListener().onSessionTimes(response.getTimes());
    }

    /**
     * Main booking operation.
     * resourceId is optional, maybe null.
     */
    protected void bookAppointment(final ScheduleItem scheduleItem, final Integer resourceId, final Date startTime, final String notes) {
        // Staff, session type and location are captured for the response handler. It logs them and
        // rebuilds an appointment when payment is missing.
        final Long staffId = scheduleItem.getStaff().getId();
        final Integer sessionTypeId = scheduleItem.getSessionType().getId();
        final Location location = scheduleItem.getLocation();
        long siteId;
        Integer locationId;
        // The schedule item's location is used only when its site ID and ID are both present.
        // Otherwise both IDs come from the session's gym info.
        if (location != null && location.getSiteId() != null && location.getId() != null) {
            locationId = location.getId().intValue();
            siteId = Long.valueOf(location.getSiteId());
        } else {
            locationId = Integer.valueOf(LocationSessionStore.getInstance(Application.getApplication()).getGymInfo().getLocationId());
            siteId = Long.parseLong(LocationSessionStore.getInstance(Application.getApplication()).getGymInfo().getSiteId());
        }

        // Any request still held in appointmentRequest is replaced, not cancelled. Unlike the
        // resources request, this one is sent at once.
        appointmentRequest = new AppointmentRequest(locationId, siteId, staffId, resourceId,
                sessionTypeId, startTime, notes, true, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                appointmentRequest = null;

                setBusy(false);
                if (getListener() != null) getListener().onError(error);
            }
        }, (response) -> onAppointmentBooked(staffId, sessionTypeId, startTime, scheduleItem, notes, location, response));

        setBusy(true);
        appointmentRequest.execute();
    }

    /**
     * Begin booking an appointment request
     */
    public void startBooking(ScheduleItem scheduleItem, Date startTime, String notes) {
        // The resources request must be built before beginBooking starts the client check. It then
        // exists when that check later calls performRetry.
        fetchResourcesThenBook(scheduleItem, startTime, notes);
        super.beginBooking();
    }

    /**
     * Entry point for canceling visits.
     */
    public void cancelVisit(Visit visit, Boolean isLateCancel) {
        requestVisitCancel(visit, isLateCancel);
    }

    /**
     * Ask the request library to grab a list of available session times.
     */
    public void loadSessionTimes(ScheduleItem scheduleItem) {
        // A new load cancels the previous one, so only the latest range reports onSessionTimes.
        // Load failures go to onLoadError.
        if (sessionTimesRequest != null) {
            sessionTimesRequest.cancel();
        }

        Integer sessionTypeId = scheduleItem.getSessionType().getId();
        Date startDate = scheduleItem.getStartDateTime();
        // The window ends at the bookable end, not at the end time that the resources request
        // uses.
        Date endDate = scheduleItem.getBookableEndDateTime();

        sessionTimesRequest = new ActiveSessionTimesRequest(sessionTypeId, startDate, endDate,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sessionTimesRequest = null;

                        setBusy(false);
                        if (getListener() != null) getListener().onLoadError(error);
                    }
                }, (response) -> onSessionTimesLoaded(response));

        setBusy(true);
        sessionTimesRequest.execute();
    }

    public void startVisitLookup(Visit visit, VisitBooker.VisitBookerListener listener) {
        // Lazy-load visit booker
        if (visitBooker == null) {
            visitBooker = new VisitBooker();
        }

        // The listener is replaced on every lookup, so only the latest caller hears results.
        visitBooker.setListener(listener);
        // Uses the site ID of the visit's location when there is a location, otherwise the gym's
        // site ID.
        visitBooker.lookup(visit.getId(), visit.getLocation() != null
                ? visit.getLocation().getSiteId()
                : LocationSessionStore.getInstance(Application.getApplication()).getGymInfo().getSiteId());
    }

    @Override
    public void detach() {
        // After the base detach drops the listener, the visit booker is released, so a later
        // lookup starts with a new one.
        super.detach();

        // Release the visit booker.
        if (visitBooker != null) {
            visitBooker.release();
            visitBooker = null;
        }
    }

    @Override
    public boolean isBusy() {
        // An idle visit booker keeps the presenter from reporting busy.
        if (super.isBusy()) {
            // Example: with the base flag set and a booker that exists but is not running, this
            // returns false. With no booker at all, the base flag alone decides.
            return visitBooker == null || visitBooker.isRunning();
        }
        return false;
    }

    @Override
    protected void performRetry() {
        // Reached from the base client check when booking may continue. A pending resources
        // request is sent then, which starts the booking chain.
        if (resourcesRequest != null) {
            setBusy(true);
            resourcesRequest.execute();
        } else {
            // Without a pending request there is nothing to resume, so the listener gets an error
            // with the retry text.
            setBusy(false);
            if(getListener() != null) {
                ApiMessageException core = new ApiMessageException(Application.getApplication().getString(R.string.retry));
                getListener().onError(core);
            }
        }
    }
}
