/*
 * Enrolls the client in a class schedule. enrollClass picks a signup date, the request is built,
 * and the base client check begins. performRetry sends the stored request once that check lets
 * booking continue. Success hands the schedule and response to the listener, and errors clear the
 * request and report through onError.
 */
package app.booking;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.model.AddClientsToEnrollmentsResponse;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.spineandextremetiescenter.R;

import requests.AddClientsToEnrollmentsRequest;

import app.error.ApiMessageException;

import app.settings2.LocationSessionStore;

import java.util.Calendar;
import java.util.Date;

public class EnrollmentPresenter extends BaseBookingPresenter<AddClientsToEnrollmentsResponse, EnrollmentPresenter.EnrollmentListener> {

    //Requests
    private AddClientsToEnrollmentsRequest enrollmentRequest;

    public EnrollmentPresenter(Fragment fragmentAnchor, LocationSessionStore session, EnrollmentListener listener) {
        super(fragmentAnchor, session, listener);
    }

    @Override
    protected void performRetry() {
        // A retry after the request has finished finds it cleared and reports the retry text.
        if (enrollmentRequest != null) {
            setBusy(true);
            enrollmentRequest.execute();
        } else {
            setBusy(false);
            if(getListener() != null) {
                ApiMessageException core = new ApiMessageException(Application.getApplication().getString(R.string.retry));
                getListener().onError(core);
            }
        }
    }

    public interface EnrollmentListener extends BaseBookingPresenter.BookingListener {
        void onEnrollmentSuccess(ClassSchedule schedule, AddClientsToEnrollmentsResponse response);
    }

    private void onEnrolled(ClassSchedule schedule, AddClientsToEnrollmentsResponse response) {
        enrollmentRequest = null;
        setBusy(false);

        if(getListener() != null) {
            getListener().onEnrollmentSuccess(schedule, response);
        }
    }

    private void startEnrollment(final ClassSchedule schedule, Date signupDate) {
        // Built before beginBooking so it exists when the client check reaches performRetry.
        enrollmentRequest = new AddClientsToEnrollmentsRequest(schedule.getId(), signupDate, true,
                (error) -> onEnrollError(error), (response) -> onEnrolled(schedule, response));
        super.beginBooking();
    }

    private void onEnrollError(VolleyError error) {
        setBusy(false);
        enrollmentRequest = null;

        if(getListener() != null)
            getListener().onError(error);
    }

    public void enrollClass(ClassSchedule schedule) {
        final Calendar today = Calendar.getInstance();
        final Calendar enrollmentDate = Calendar.getInstance();
        enrollmentDate.setTime(schedule.getStartDate());

        Date enrollmentStartDate;
        // Compares full instants. Example: a schedule starting next week gives a null signup date,
        // and one that has already started gives the current time.
        if (today.before(enrollmentDate)) {
            enrollmentStartDate = null;
        } else {
            enrollmentStartDate = today.getTime();
        }

        startEnrollment(schedule, enrollmentStartDate);
    }
}
