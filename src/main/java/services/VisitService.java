/*
 * Gives one shared VisitService, made on the first call to getInstance, whose VisitApi fetches a
 * single appointment visit from the platform with a GET request and passes the parsed
 * AppointmentTypeVisit or the error to the caller's listeners.
 */
package services;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mindbodyonline.domain.AppointmentTypeVisit;

import requests.PlatformRequest;

/**
 * The client's visits on the platform.
 */
public class VisitService {
    private static VisitService instance;

    private final VisitApi visitApi = new VisitApi();

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; every later
     * call returns the same one.
     */
    public static synchronized VisitService getInstance() {
        if (instance == null) {
            instance = new VisitService();
        }
        return instance;
    }

    public VisitApi getVisitApi() {
        return visitApi;
    }

    public static class VisitApi {
        /** The signed-in client's appointment visit [visitId] at the site [siteId]. */
        public void loadVisit(String siteId, long visitId, Response.Listener<AppointmentTypeVisit> listener,
                              Response.ErrorListener errorListener) {
            // Example: siteId "12" and visitId 5 give the path sites/12/visits/5.
            new PlatformRequest<>(Request.Method.GET, "sites/" + siteId + "/visits/" + visitId, AppointmentTypeVisit.class,
                    null, listener, errorListener).execute();
        }
    }
}
