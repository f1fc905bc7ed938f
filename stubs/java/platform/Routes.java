// Stand-in for the booking platform: the answers it gives, route by route.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Routes {
    private Routes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        // the app's status for its version, the owner and the studio locations offered
        server.route("GET", "app/config", call -> {
            JsonObject studio = store.data().getAsJsonObject("studio");
            JsonObject config = new JsonObject();
            int version = Integer.parseInt(call.query.getOrDefault("version", "0"));
            String status = studio.get("status").getAsString();
            if ("Active".equals(status) && version < studio.get("minimumVersion").getAsInt()) {
                status = "Closed";
            } else if ("Active".equals(status) && version < studio.get("currentVersion").getAsInt()) {
                status = "Maintenance";
            }
            config.addProperty("status", status);
            config.add("ownerId", studio.get("ownerId"));
            JsonArray gyms = new JsonArray();
            for (JsonElement element : store.list("locations")) {
                JsonObject location = element.getAsJsonObject();
                JsonObject gym = new JsonObject();
                gym.add("id", location.get("id"));
                gym.add("name", location.get("name"));
                gym.add("locationId", location.get("id"));
                gym.add("siteId", location.get("siteId"));
                gyms.add(gym);
            }
            config.add("gyms", gyms);
            return ok(config);
        });

        server.route("GET", "locations", call -> {
            JsonObject response = success();
            response.add("locations", store.list("locations"));
            return ok(response);
        });

        server.route("GET", "locations/([^/]+)/info", call -> {
            JsonObject location = store.find("locations", call.param(0));
            if (location == null) {
                return error(404, "LocationNotFound", "No location " + call.param(0));
            }
            JsonObject studio = store.data().getAsJsonObject("studio");
            JsonObject info = new JsonObject();
            info.add("locationId", location.get("id"));
            info.add("gymId", location.get("id"));
            info.add("name", location.get("name"));
            info.add("location", location);
            info.add("siteId", location.get("siteId"));
            info.add("accountId", studio.get("accountId"));
            info.add("settings", studio.get("settings"));
            info.add("locationSettings", store.data().get("locationSettings"));
            info.add("mboSettings", store.data().get("mboSettings"));
            info.add("contact", ContactRoutes.contact(store, location));
            JsonObject platformStudio = new JsonObject();
            platformStudio.add("studioId", studio.get("accountId"));
            platformStudio.add("privacyPolicyUrl", studio.get("privacyPolicyUrl"));
            info.add("studio", platformStudio);
            return ok(info);
        });

        server.route("GET", "clients/me", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return error(401, "Unauthorized", "Sign in first");
            }
            JsonObject response = success();
            JsonArray clients = new JsonArray();
            clients.add(publicClient(client));
            response.add("clients", clients);
            return ok(response);
        });

        AuthRoutes.register(server);
        ClassRoutes.register(server);
        VideoRoutes.register(server);
        ContactRoutes.register(server);

        server.route("POST", "push/registrations", call -> {
            store.list("pushRegistrations").add(call.body);
            return ok(success());
        });

        HomeRoutes.register(server);
        ReviewRoutes.register(server);
        ProfileRoutes.register(server);
        BuyRoutes.register(server);
        AppointmentRoutes.register(server);
    }

    /** A client's record without its password. */
    static JsonObject publicClient(JsonObject client) {
        JsonObject copy = client.deepCopy();
        copy.remove("password");
        return copy;
    }

    static JsonObject success() {
        JsonObject response = new JsonObject();
        response.addProperty("status", "Success");
        return response;
    }

    static PlatformServer.Reply ok(JsonElement body) {
        return new PlatformServer.Reply(200, body);
    }

    static PlatformServer.Reply error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "Error");
        body.addProperty("errorCode", code);
        body.addProperty("message", message);
        return new PlatformServer.Reply(status, body);
    }
}
