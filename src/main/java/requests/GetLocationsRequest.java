/*
 * Sends a bodiless GET to locations. Which site's locations come back depends on the SiteId header
 * that PlatformRequest adds to each request.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetLocationsResponse;

/** The locations of the studio's site. */
public class GetLocationsRequest extends PlatformRequest<GetLocationsResponse> {
    public GetLocationsRequest(Response.ErrorListener errorListener, Response.Listener<GetLocationsResponse> listener) {
        super(Request.Method.GET, "locations", GetLocationsResponse.class, null, listener, errorListener);
    }
}
