/*
 * Posts to clients/me a JSON body that Gson writes from the Body holder's field names: the whole
 * client object under client and the map of fields under fields.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.AddOrUpdateClientResponse;
import com.weldaza.fma.model.Client;

import java.util.Map;

/** Saves fields of the signed-in client's record: those [fields] names, with their values from [client]. */
public class AddOrUpdateClientRequest extends PlatformRequest<AddOrUpdateClientResponse> {
    /**
     * Holds only what the JSON body needs. Gson reads these fields directly, so renaming one
     * changes the key that is sent.
     */
    private static final class Body {
        final Client client;
        final Map<String, String> fields;

        Body(Client client, Map<String, String> fields) {
            this.client = client;
            this.fields = fields;
        }
    }

    public AddOrUpdateClientRequest(Client client, Map<String, String> fields, Response.ErrorListener errorListener,
                                    Response.Listener<AddOrUpdateClientResponse> listener) {
        super(Request.Method.POST, "clients/me", AddOrUpdateClientResponse.class, new Body(client, fields), listener,
                errorListener);
    }
}
