/*
 * Sends a bodiless GET to clients/me. The site, API key and bearer token headers come from
 * PlatformRequest, which never serves the answer from Volley's cache.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetClientsResponse;

/** The signed-in client's record. */
public class ClientRequest extends PlatformRequest<GetClientsResponse> {
    public ClientRequest(Response.ErrorListener errorListener, Response.Listener<GetClientsResponse> listener,
                         boolean forceReload) {
        super(Request.Method.GET, "clients/me", GetClientsResponse.class, null, listener, errorListener);
    }
}
