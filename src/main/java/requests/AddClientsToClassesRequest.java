package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.AddClientsToClassesResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Books the signed-in client into the classes [classIds] ([waitlist]: onto their waitlists; [sendEmail]: with a
 * confirmation mail); each class comes back with what happened to it.
 */
public class AddClientsToClassesRequest extends PlatformRequest<AddClientsToClassesResponse> {
    /**
     * The error listener comes first here, unlike in super's parameters.
     */
    public AddClientsToClassesRequest(Integer[] classIds, boolean waitlist, boolean sendEmail,
                                      Response.ErrorListener errorListener,
                                      Response.Listener<AddClientsToClassesResponse> listener) {
        super(Request.Method.POST, "schedule/classes/add-clients", AddClientsToClassesResponse.class,
                body(classIds, waitlist, sendEmail), listener, errorListener);
    }

    private static Map<String, Object> body(Integer[] classIds, boolean waitlist, boolean sendEmail) {
        Map<String, Object> body = new HashMap<>();
        // classIds must not be null, because Arrays.asList throws on a null array. An empty array
        // books nothing.
        body.put("classIds", Arrays.asList(classIds));
        body.put("waitlist", waitlist);
        body.put("sendEmail", sendEmail);
        return body;
    }
}
