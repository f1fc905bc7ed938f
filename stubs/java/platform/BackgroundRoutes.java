// Stand-in for the booking platform: the client's visits (dates relative to now, from the offsets in the data)
// and checking in to one, which the platform allows from an hour before the visit until its end.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

final class BackgroundRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int CHECK_IN_OPENS_MINUTES_BEFORE = 60;

    private BackgroundRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("GET", "clients/me/visits", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonArray visits = new JsonArray();
            for (JsonElement element : store.list("visits")) {
                JsonObject visit = element.getAsJsonObject();
                if (visit.get("clientId").equals(client.get("id"))) {
                    visits.add(view(store, visit));
                }
            }
            JsonObject response = Routes.success();
            response.add("visits", visits);
            return Routes.ok(response);
        });

        server.route("POST", "visits/([^/]+)/checkin", call -> {
            JsonObject client = store.client(call.token);
            JsonObject visit = store.find("visits", call.param(0));
            if (client == null || visit == null || !visit.get("clientId").equals(client.get("id"))) {
                return Routes.error(404, "VisitNotFound", "No visit " + call.param(0) + " for this client");
            }
            LocalDateTime now = LocalDateTime.now();
            if (now.isBefore(start(visit).minusMinutes(CHECK_IN_OPENS_MINUTES_BEFORE)) || now.isAfter(end(visit))) {
                return Routes.error(409, "OutsideSignInWindow", "Check-in opens an hour before the visit and closes at its end");
            }
            visit.addProperty("signedIn", true);
            JsonObject response = Routes.success();
            JsonArray visits = new JsonArray();
            visits.add(view(store, visit));
            response.add("visits", visits);
            return Routes.ok(response);
        });
    }

    private static LocalDateTime start(JsonObject visit) {
        return LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(visit.get("startInMinutes").getAsLong());
    }

    private static LocalDateTime end(JsonObject visit) {
        return start(visit).plusMinutes(visit.get("durationMinutes").getAsLong());
    }

    /** A visit as the app reads it: its dates and its location. */
    private static JsonObject view(Store store, JsonObject visit) {
        JsonObject view = visit.deepCopy();
        view.addProperty("startDateTime", DATE_TIME.format(start(visit)));
        view.addProperty("endDateTime", DATE_TIME.format(end(visit)));
        JsonObject location = store.find("locations", visit.get("locationId").getAsString());
        view.add("location", location);
        view.add("locationName", location.get("name"));
        return view;
    }
}
