package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.UpdateClientVisitsResponse;

/** Checks the signed-in client in to one of their visits; the answer holds the visit as it now stands. */
public class UpdateClientVisitsRequest extends PlatformRequest<UpdateClientVisitsResponse> {
    public UpdateClientVisitsRequest(long visitId, Response.ErrorListener errorListener,
                                     Response.Listener<UpdateClientVisitsResponse> listener) {
        // POST with no body: the visit id in the path is all the platform gets.
        super(Request.Method.POST, "visits/" + visitId + "/checkin", UpdateClientVisitsResponse.class, null, listener, errorListener);
    }
}
