/*
 * Sends a bodiless GET to clients/me/visits. The client is identified only by the bearer token,
 * which PlatformRequest adds once a user token exists.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetClientVisitsResponse;

/** The signed-in client's visits, past and upcoming. */
public class GetClientVisitsRequest extends PlatformRequest<GetClientVisitsResponse> {
    public GetClientVisitsRequest(Response.ErrorListener errorListener, Response.Listener<GetClientVisitsResponse> listener) {
        super(Request.Method.GET, "clients/me/visits", GetClientVisitsResponse.class, null, listener, errorListener);
    }
}
