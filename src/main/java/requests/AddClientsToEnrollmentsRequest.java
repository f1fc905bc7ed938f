package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.AddClientsToEnrollmentsResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Date;

/**
 * Enrolls the signed-in client in the enrollment [classScheduleId], in its sessions from [enrollDateForward] on (all of
 * them when null); the enrollment comes back with what happened to it ([sendEmail]: with a confirmation mail).
 */
public class AddClientsToEnrollmentsRequest extends PlatformRequest<AddClientsToEnrollmentsResponse> {
    public AddClientsToEnrollmentsRequest(Integer classScheduleId, Date enrollDateForward, boolean sendEmail,
                                          Response.ErrorListener errorListener,
                                          Response.Listener<AddClientsToEnrollmentsResponse> listener) {
        // classScheduleId must be set, because concatenation would put "null" in the path.
        super(Request.Method.POST, "schedule/enrollments/" + classScheduleId + "/enroll",
                AddClientsToEnrollmentsResponse.class, body(enrollDateForward, sendEmail), listener, errorListener);
    }

    private static Map<String, Object> body(Date enrollDateForward, boolean sendEmail) {
        Map<String, Object> body = new HashMap<>();
        // A null date goes into the map as null, not left out; the class comment reads it as all
        // sessions. Otherwise the date is formatted like the schedule queries.
        body.put("enrollDateForward", enrollDateForward != null ? ClassesRequest.query(enrollDateForward) : null);
        body.put("sendEmail", sendEmail);
        return body;
    }
}
