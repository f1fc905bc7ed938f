package app.callback;

import com.weldaza.fma.model.Client;

/**
 * Hears the signed-in client's record load: the client (or null) with the error that stopped it, or that no one
 * is signed in.
 */
public interface ClientCallback {
    /**
     * The client is null when error is set; onNotAuthenticated is called instead when no one is
     * signed in.
     */
    void onResult(Client client, Exception error);

    void onNotAuthenticated();
}
