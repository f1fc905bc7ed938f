// Stand-in for the booking platform: a location's contact details and the studio's staff.
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static platform.Routes.error;
import static platform.Routes.ok;

final class ContactRoutes {
    private ContactRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        // a staff member of the site, with their bio; the app names the site by its id or by a location's gym id
        server.route("GET", "staff/([^/]+)", call -> {
            JsonObject staff = store.find("staff", call.param(0));
            String siteId = call.query.get("siteId");
            boolean atSite = siteId == null;
            for (JsonElement location : store.list("locations")) {
                atSite |= location.getAsJsonObject().get("siteId").getAsString().equals(siteId)
                        || location.getAsJsonObject().get("id").getAsString().equals(siteId);
            }
            if (staff == null || !atSite) {
                return error(404, "StaffNotFound", "No staff member " + call.param(0) + " at site " + siteId);
            }
            JsonObject answer = staff.deepCopy();
            answer.addProperty("name", staff.get("firstName").getAsString() + " " + staff.get("lastName").getAsString());
            return ok(answer);
        });
    }

    /** How to reach [location]: its address, phone and place on the map, with its hours, mail, pages and notes. */
    static JsonObject contact(Store store, JsonObject location) {
        JsonObject details = store.find("locationContacts", location.get("id").getAsString());
        JsonObject contact = details == null ? new JsonObject() : details.deepCopy();
        contact.remove("id");
        contact.add("addressLine1", location.get("address"));
        contact.addProperty("addressLine2", location.get("city").getAsString() + ", " + location.get("state").getAsString());
        contact.add("phone", location.get("phone"));
        contact.add("latitude", location.get("latitude"));
        contact.add("longitude", location.get("longitude"));
        return contact;
    }
}
