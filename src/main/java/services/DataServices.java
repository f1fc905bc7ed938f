package services;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mindbodyonline.domain.Rating;

import requests.PlatformRequest;

/** The app's services on the platform, by area. */
public final class DataServices {
    /**
     * Built once when the class loads; every caller shares it and its RatingService.
     */
    private static final DataServices instance = new DataServices();
    private final RatingService ratingService = new RatingService();

    private DataServices() {
    }

    public static DataServices getInstance() {
        return instance;
    }

    public RatingService getRatingService() {
        return ratingService;
    }

    /** The reviews that clients wrote of their visits. */
    public static final class RatingService {
        /** Page [page] (from 0) of [pageSize] reviews of the studio of location [locationId], the newest first. */
        public void getRatings(int locationId, int page, int pageSize, Response.Listener<Rating[]> listener,
                               Response.ErrorListener errorListener) {
            // Sent as soon as it is built; page and pageSize go straight into the query, e.g.
            // page=2&pageSize=10 for reviews 21 to 30.
            new PlatformRequest<>(Request.Method.GET,
                    "locations/" + locationId + "/reviews?page=" + page + "&pageSize=" + pageSize,
                    Rating[].class, null, listener, errorListener).execute();
        }
    }
}
