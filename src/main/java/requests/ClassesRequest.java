/*
 * Builds the GET path for the studio's classes. It also holds query, the date formatter that the
 * sibling requests use for every date they put in a path or body.
 */
package requests;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetClassesResponse;

import java.util.Date;

import dates.DateFormatter;

/**
 * The studio's classes from [start] to [end], of one class type when [classTypeId] is set; hidden ones too when
 * [includeHidden], only those yet to start when [upcomingOnly].
 */
public class ClassesRequest extends PlatformRequest<GetClassesResponse> {
    public ClassesRequest(boolean includeHidden, boolean upcomingOnly, Date start, Date end, Integer classTypeId,
                          Response.ErrorListener errorListener, Response.Listener<GetClassesResponse> listener) {
        super(Request.Method.GET, path(includeHidden, upcomingOnly, start, end, classTypeId), GetClassesResponse.class, null,
                listener, errorListener);
    }

    /**
     * Package-private so the sibling requests share one date format. The text comes from
     * DateFormatter's formatDateTime.
     */
    static String query(Date date) {
        return DateFormatter.INSTANCE.formatDateTime(date);
    }

    /**
     * Returns a path relative to the platform base, which PlatformRequest prepends, and
     * Uri.Builder encodes the values. With includeHidden false, upcomingOnly true and no class
     * type, the result is
     * schedule/classes?start=...&end=...&includeHidden=false&upcomingOnly=true.
     */
    private static String path(boolean includeHidden, boolean upcomingOnly, Date start, Date end, Integer classTypeId) {
        Uri.Builder path = Uri.parse("schedule/classes").buildUpon()
                .appendQueryParameter("start", query(start))
                .appendQueryParameter("end", query(end))
                .appendQueryParameter("includeHidden", String.valueOf(includeHidden))
                .appendQueryParameter("upcomingOnly", String.valueOf(upcomingOnly));
        // A null class type leaves the parameter out, so no class type filter is sent.
        if (classTypeId != null) {
            path.appendQueryParameter("classTypeId", classTypeId.toString());
        }
        return path.build().toString();
    }
}
