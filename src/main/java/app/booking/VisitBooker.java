package app.booking;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mindbodyonline.domain.apiModels.VisitCancelModel;

import requests.PlatformErrorKt;
import requests.PlatformRequest;

/**
 * Asks the platform about one of the client's visits: whether it can still be cancelled, and how.
 */
public class VisitBooker {

    public interface VisitBookerListener {
        void onCancelStatusLoaded(VisitCancelModel model);
        void onConnectionError(Exception error);
        void onBookFailed(Exception error);
    }

    private VisitBookerListener listener;
    private PlatformRequest<VisitCancelModel> request;

    public void setListener(VisitBookerListener listener) {
        this.listener = listener;
    }

    /** Looks up whether the visit [visitId] at the site [siteId] can be cancelled, early or late. */
    public void lookup(long visitId, String siteId) {
        // Only one lookup runs at a time: any earlier one is cancelled first.
        release();
        // siteId goes into the path as given.
        request = new PlatformRequest<>(Request.Method.GET, "sites/" + siteId + "/visits/" + visitId + "/cancellability",
                VisitCancelModel.class, null, this::onLoaded, this::onFailed);
        request.execute();
    }

    private void onLoaded(VisitCancelModel model) {
        // Cleared before the listener runs, so isRunning is false there and the listener may start
        // a new lookup.
        request = null;
        if (listener != null) {
            listener.onCancelStatusLoaded(model);
        }
    }

    private void onFailed(VolleyError error) {
        request = null;
        // With no listener, the result is dropped.
        if (listener == null) {
            return;
        }
        // No connection and timeout pass on the raw Volley error. Any other failure is turned into
        // the app's error first.
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            listener.onConnectionError(error);
        } else {
            listener.onBookFailed(PlatformErrorKt.toAppError(error));
        }
    }

    public boolean isRunning() {
        return request != null;
    }

    /** Stops a lookup under way; its answer goes nowhere. */
    public void release() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
