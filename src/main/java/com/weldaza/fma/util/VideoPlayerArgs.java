package com.weldaza.fma.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import requests.PlatformRequest;

/**
 * A batch of requests sent together: its callback hears once, when all have answered or the first has failed.
 */
public class VideoPlayerArgs {
    public interface Callback {
        void onComplete();

        void onError(VolleyError error);
    }

    private final Callback callback;
    /**
     * Requests sent but not yet answered.
     */
    private int pending;
    private boolean failed;

    public VideoPlayerArgs(Callback callback) {
        this.callback = callback;
    }

    /** Sends [request], whose listeners are this batch's. */
    public void enqueue(PlatformRequest<?> request) {
        // The request is counted before it is sent, so its answer always finds it counted.
        pending++;
        request.execute();
    }

    public Response.Listener<Object> getListener() {
        return response -> {
            pending--;
            // Reaching zero means every request enqueued so far has answered.
            if (pending == 0 && !failed) {
                callback.onComplete();
            }
        };
    }

    public Response.ErrorListener getErrorListener() {
        return error -> {
            pending--;
            // Only the first error reaches the callback. failed stays true afterwards, so
            // onComplete never runs for this batch.
            if (!failed) {
                failed = true;
                callback.onError(error);
            }
        };
    }
}
