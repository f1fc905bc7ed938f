/*
 * Builds a GET on schedule/class-schedules with the class type and the date range as query
 * parameters, the dates formatted by ClassesRequest.query.
 */
package requests;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetClassScheduleResponse;

import java.util.Date;

/**
 * The weekly schedule of the class type [classTypeId] that runs between [start] and [end].
 */
public class ClassScheduleRequest extends PlatformRequest<GetClassScheduleResponse> {
    public ClassScheduleRequest(Integer classTypeId, Date start, Date end, Response.ErrorListener errorListener,
                                Response.Listener<GetClassScheduleResponse> listener) {
        // String.valueOf writes a null classTypeId as the text null, so the parameter is always
        // sent. ClassesRequest leaves a null class type out instead.
        super(Request.Method.GET, Uri.parse("schedule/class-schedules").buildUpon()
                        .appendQueryParameter("classTypeId", String.valueOf(classTypeId))
                        .appendQueryParameter("start", ClassesRequest.query(start))
                        .appendQueryParameter("end", ClassesRequest.query(end))
                        .build().toString(),
                GetClassScheduleResponse.class, null, listener, errorListener);
    }
}
