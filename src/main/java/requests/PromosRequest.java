/*
 * Asks for one promo group's promos, parsed into a list through a TypeToken. It replaces the app's
 * API key header with the key passed in.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.weldaza.fma.model.Promo;

import java.util.List;
import java.util.Map;

/** The promos of one of the studio's promo groups, asked for with the app's API key. */
public class PromosRequest extends PlatformRequest<List<Promo>> {
    private final String apiKey;

    public PromosRequest(String apiKey, String groupId, Response.Listener<List<Promo>> listener,
                         Response.ErrorListener errorListener) {
        super(Request.Method.GET, "promos/groups/" + groupId + "/promos", new TypeToken<List<Promo>>() { }.getType(),
                null, listener, errorListener);
        // Setting the field after super is enough, because Volley asks for headers only when it
        // sends the request.
        this.apiKey = apiKey;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // super builds a fresh map on each call, so overwriting Api-Key here affects only this
        // request.
        headers.put("Api-Key", apiKey);
        return headers;
    }
}
