/*
 * Builds a bodiless GET for the session type's start times, with the range passed as start and end
 * query parameters formatted by ClassesRequest.query.
 */
package requests;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetActiveSessionTimesResponse;

import java.util.Date;

/**
 * The times of day an appointment of the session type [sessionTypeId] may start at, between [start] and [end].
 */
public class ActiveSessionTimesRequest extends PlatformRequest<GetActiveSessionTimesResponse> {
    public ActiveSessionTimesRequest(Integer sessionTypeId, Date start, Date end, Response.ErrorListener errorListener,
                                     Response.Listener<GetActiveSessionTimesResponse> listener) {
        // The id is joined into the path as text, so a null id becomes the segment "null".
        // Uri.Builder encodes the date values.
        super(Request.Method.GET, Uri.parse("schedule/session-types/" + sessionTypeId + "/times").buildUpon()
                        .appendQueryParameter("start", ClassesRequest.query(start))
                        .appendQueryParameter("end", ClassesRequest.query(end))
                        .build().toString(),
                GetActiveSessionTimesResponse.class, null, listener, errorListener);
    }
}
