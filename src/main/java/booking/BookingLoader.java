/*
 * execute runs one LocationInfoRequest over the session's domain locations. On success it stores
 * the returned location id as the session's master location. Then it posts either the session or
 * the error through the handler, so the callback runs on the handler's thread rather than the
 * request's.
 */
package booking;

import android.os.Handler;

import app.settings2.LocationSessionStore;
import requests.LocationInfoRequest;

/**
 * Loads the chosen location's information into the session when it has none yet, and reports on [handler].
 */
public class BookingLoader {
    public interface Callback {
        void onError(Exception error);

        void onSuccess(LocationSessionStore session);
    }

    private final LocationSessionStore session;
    private final Handler handler;
    private final Callback callback;

    public BookingLoader(LocationSessionStore session, Handler handler, Callback callback) {
        this.session = session;
        this.handler = handler;
        this.callback = callback;
    }

    public void execute() {
        new LocationInfoRequest(session.getDomainLocations(), session, info -> {
            // The master id is set before posting, so onSuccess already sees it in the session.
            session.setMasterLocationId(info.getLocationId());
            handler.post(() -> callback.onSuccess(session));
        }, error -> handler.post(() -> callback.onError(error))).execute();
    }
}
