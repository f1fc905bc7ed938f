// Stand-in for the booking platform: its in-memory data, seeded from stubs/platform-data.json.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private boolean cardPaymentsAccepted;

    Store(JsonObject seed) {
        reset(seed);
    }

    synchronized void reset(JsonObject seed) {
        data = seed.deepCopy();
        sessions.clear();
        cardPaymentsAccepted = false;
    }

    public synchronized JsonObject data() {
        return data;
    }

    public synchronized JsonArray list(String name) {
        JsonElement list = data.get(name);
        if (list == null) {
            list = new JsonArray();
            data.add(name, list);
        }
        return list.getAsJsonArray();
    }

    /** The item of a list whose field "id" is [id], or null. */
    public synchronized JsonObject find(String list, String id) {
        for (JsonElement item : list(list)) {
            if (item.getAsJsonObject().has("id") && item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens a session for a client and gives its token. */
    public synchronized String signIn(String clientId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, clientId);
        return token;
    }

    /** The client whose session the token names, or null. */
    public synchronized JsonObject client(String token) {
        String clientId = token == null ? null : sessions.get(token);
        return clientId == null ? null : find("clients", clientId);
    }

    /** Card payments are declined unless a test's own call accepts them. */
    public synchronized void setCardPaymentsAccepted(boolean accepted) {
        cardPaymentsAccepted = accepted;
    }

    public synchronized boolean cardPaymentsAccepted() {
        return cardPaymentsAccepted;
    }
}
