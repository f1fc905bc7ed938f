/*
 * Fetches one location's info and stores it in the location session before the listener hears of
 * it. The listener therefore receives the session's LocationInfo, not the raw LocationResponse.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import api.LocationResponse;
import app.settings2.LocationSessionStore;
import data.LocationInfo;

/**
 * The chosen studio location's information; the session keeps it before the listener hears of it.
 */
public class LocationInfoRequest extends PlatformRequest<LocationResponse> {
    public LocationInfoRequest(List<com.mindbodyonline.domain.Location> domainLocations, LocationSessionStore session,
                               Response.Listener<LocationInfo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "locations/" + locationId(domainLocations, session) + "/info", LocationResponse.class,
                null, response -> {
                    // The order matters: getLocationInfo on the next line reads what this call has
                    // just stored.
                    session.setLocationInfoFrom(response);
                    listener.onResponse(session.getLocationInfo());
                }, errorListener);
    }

    /**
     * Static because it runs inside the super call, before the object exists. The first domain
     * location's id is used when the list has one and it is not null; otherwise the session's gym
     * id is used.
     */
    private static String locationId(List<com.mindbodyonline.domain.Location> domainLocations, LocationSessionStore session) {
        if (domainLocations != null && !domainLocations.isEmpty() && domainLocations.get(0) != null) {
            return String.valueOf(domainLocations.get(0).getId());
        }
        return session.getGymId();
    }
}
