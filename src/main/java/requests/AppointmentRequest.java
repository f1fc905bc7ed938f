package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds an appointment for the signed-in client, or cancels one of theirs (late, inside the studio's window); the
 * appointment comes back with what happened to it ([sendEmail]: with a confirmation mail).
 */
public class AppointmentRequest extends PlatformRequest<AddOrUpdateAppointmentsResponse> {

    /** Books (or requests) the session type [sessionTypeId] with the staff member at [startTime]. */
    public AppointmentRequest(Integer locationId, long siteId, Long staffId, Integer resourceId, Integer sessionTypeId,
                              Date startTime, String notes, boolean sendEmail, Response.ErrorListener errorListener,
                              Response.Listener<AddOrUpdateAppointmentsResponse> listener) {
        // staffId, resourceId and notes may be null; the HashMap keeps them as null entries.
        super(Request.Method.POST, "appointments", AddOrUpdateAppointmentsResponse.class,
                body(locationId, siteId, staffId, resourceId, sessionTypeId, startTime, notes, sendEmail), listener, errorListener);
    }

    /** Cancels the appointment [appointmentId]; [lateCancel]: inside the studio's late-cancel window. */
    public AppointmentRequest(long appointmentId, long siteId, Boolean lateCancel, boolean sendEmail,
                              Response.ErrorListener errorListener, Response.Listener<AddOrUpdateAppointmentsResponse> listener) {
        // lateCancel is a Boolean: only TRUE sends "LateCancel", and both null and false send
        // "Cancel". The platform reads these exact spellings.
        super(Request.Method.POST, "appointments/" + appointmentId + "/update", AddOrUpdateAppointmentsResponse.class,
                update(siteId, Boolean.TRUE.equals(lateCancel) ? "LateCancel" : "Cancel", sendEmail), listener, errorListener);
    }

    private static Map<String, Object> body(Integer locationId, long siteId, Long staffId, Integer resourceId,
                                            Integer sessionTypeId, Date startTime, String notes, boolean sendEmail) {
        Map<String, Object> body = new HashMap<>();
        body.put("locationId", locationId);
        body.put("siteId", siteId);
        body.put("staffId", staffId);
        body.put("resourceId", resourceId);
        body.put("sessionTypeId", sessionTypeId);
        // Formatted the same way as the schedule queries' dates.
        body.put("startDateTime", ClassesRequest.query(startTime));
        body.put("notes", notes);
        body.put("sendEmail", sendEmail);
        return body;
    }

    /**
     * The cancel body carries only siteId, execute and sendEmail; the appointment id is in the
     * path.
     */
    private static Map<String, Object> update(long siteId, String execute, boolean sendEmail) {
        Map<String, Object> body = new HashMap<>();
        body.put("siteId", siteId);
        body.put("execute", execute);
        body.put("sendEmail", sendEmail);
        return body;
    }
}
