/*
 * Builds a GET on schedule/resources with the session type and the date range as query parameters,
 * the dates formatted by ClassesRequest.query.
 */
package requests;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetResourcesResponse;

import java.util.Date;

/**
 * The resources (rooms, tables) free from [start] to [end] for the session type [sessionTypeId].
 */
public class ResourcesRequest extends PlatformRequest<GetResourcesResponse> {
    public ResourcesRequest(Date start, Date end, Integer sessionTypeId, Response.ErrorListener errorListener,
                            Response.Listener<GetResourcesResponse> listener) {
        // String.valueOf turns a null session type into the text null, so this parameter is always
        // present.
        super(Request.Method.GET, Uri.parse("schedule/resources").buildUpon()
                        .appendQueryParameter("sessionTypeId", String.valueOf(sessionTypeId))
                        .appendQueryParameter("start", ClassesRequest.query(start))
                        .appendQueryParameter("end", ClassesRequest.query(end))
                        .build().toString(),
                GetResourcesResponse.class, null, listener, errorListener);
    }
}
