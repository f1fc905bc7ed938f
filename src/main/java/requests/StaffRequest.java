/*
 * Builds a GET on staff with the date and one filter parameter for each entry in filters.
 */
package requests;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetStaffResponse;

import java.util.Date;

/**
 * The location's staff members working from [date] on, of the kinds [filters] names (ClassInstructor, ...).
 */
public class StaffRequest extends PlatformRequest<GetStaffResponse> {
    public StaffRequest(Date date, String[] filters, Response.ErrorListener errorListener,
                        Response.Listener<GetStaffResponse> listener) {
        super(Request.Method.GET, path(date, filters), GetStaffResponse.class, null, listener, errorListener);
    }

    private static String path(Date date, String[] filters) {
        Uri.Builder path = Uri.parse("staff").buildUpon().appendQueryParameter("date", ClassesRequest.query(date));
        // Repeats the key for each entry: filters {"A", "B"} give
        // staff?date=...&filter=A&filter=B. An empty array sends only the date.
        for (String filter : filters) {
            path.appendQueryParameter("filter", filter);
        }
        return path.build().toString();
    }
}
