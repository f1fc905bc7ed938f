/*
 * Loads the signed-in client's record through a ClientRequest, stores it in the
 * LocationSessionStore and reports the outcome to a ClientCallback. reloadClient and loadClient
 * both end in requestClient. It checks authentication, cancels any request still held, and starts
 * a new one whose listeners route into onClientResponse or onClientError. The request field holds
 * the latest request and is cleared when its response or error arrives. If initialize finds no
 * session, it looks one up with a context taken from the activity, the fragment's activity or the
 * application, in that order.
 */
package app.booking;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.data.services.MBAuthWrapper;

import app.callback.ClientCallback;
import app.error.ApiMessageException;
import requests.ClientRequest;
import app.settings2.LocationSessionStore;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class BookingFragmentHelper extends BasePresenter {

    private ClientRequest request;
    private final ClientCallback callback;
    private Fragment fragment;
    private Activity activity;
    /**
     * Resolved by Koin only when getAuthWrapper first reads it.
     */
    private final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);
    private LocationSessionStore session;

    @Override
    public void initialize() {
        super.initialize();
        // A session passed to a constructor is kept; the context lookup only fills in a null one.
        if (session == null) {
            session = LocationSessionStore.getInstance(getContext());
        }
    }

    public BookingFragmentHelper(LocationSessionStore session, ClientCallback clientCallback) {
        this.session = session;
        this.callback = clientCallback;
    }

    /**
     * Constructor for fragments
     */
    public BookingFragmentHelper(LocationSessionStore session, Fragment fragment, ClientCallback clientCallback) {
        this(session, clientCallback);
        this.fragment = fragment;
    }

    /**
     * Calls {@link #loadClient(boolean, ClientCallback)} with the stored api callback.
     */
    public void reloadClient(boolean forceReload) {
        // Uses the callback given to the constructor; loadClient lets a caller pass a different
        // one for a single load.
        loadClient(forceReload, callback);
    }

    public void loadClient(boolean forceReload, ClientCallback clientCallback) {
        requestClient(forceReload, clientCallback);
    }

    /**
     * Starts a new client request when authenticated, cancelling any pending one;
     * otherwise notifies the callback.
     */
    private void requestClient(boolean forceReload, final ClientCallback clientCallback) {
        // When not authenticated, no request is made and the callback gets onNotAuthenticated
        // instead of onResult.
        if (getAuthWrapper().isAuthenticated()) {
            // Only one request is tracked at a time: starting a new load cancels the one still
            // held before replacing it.
            if (request != null) {
                request.cancel();
            }
            Response.Listener<GetClientsResponse> responseListener = new Response.Listener<GetClientsResponse>() {
                @Override
                public void onResponse(GetClientsResponse response) {
                    onClientResponse(clientCallback, response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onClientError(clientCallback, error);
                }
            };
            request = new ClientRequest(errorListener, responseListener, forceReload);
            request.execute();
        } else {
            notifyNotAuthenticated(clientCallback);
        }
    }

    private void onClientError(ClientCallback clientCallback, VolleyError error) {
        request = null;
        // The stored client is cleared before the status is checked, so every error leaves the
        // session without a client.
        session.setClient(null);
        // Example: a 404 gives onResult(null, null), meaning no client and no error. A 503, or a
        // failure with no network response such as a timeout, gives onResult(null, exception) with
        // the server data error message.
        if (error.networkResponse != null &&
                (error.networkResponse.statusCode >= 400 && error.networkResponse.statusCode < 500)) {
            request = null;
            session.setClient(null);
            if (clientCallback != null) {
                clientCallback.onResult(null, null);
            }
        } else {
            ApiMessageException exception = new ApiMessageException(Application.getApplication().getString(R.string.server_data_error), error);
            if (clientCallback != null) {
                clientCallback.onResult(null, exception);
            }
        }
    }

    private void onClientResponse(ClientCallback clientCallback, GetClientsResponse clientsResponse) {
        Client client = clientsResponse.getClient();
        request = null;
        // The session is updated before the callback runs, so callback code that reads the session
        // sees this client.
        session.setClient(client);
        if (clientCallback != null) {
            clientCallback.onResult(client, null);
        }
    }

    private void notifyNotAuthenticated(ClientCallback clientCallback) {
        if (clientCallback != null) {
            clientCallback.onNotAuthenticated();
        }
    }

    private Context getContext() {
        Context context;
        if (this.activity != null) {
            context = this.activity;
        } else if (this.fragment != null) {
            // getActivity returns null for a fragment that is not attached, and that null is
            // returned as it is rather than falling back to the application.
            context = this.fragment.getActivity();
        } else {
            context = Application.getApplication();
        }
        return context;
    }

    private MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }
}
