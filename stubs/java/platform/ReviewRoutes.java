// Stand-in for the booking platform: the studio's reviews a page at a time (the clients' own, of their visits, and
// the seeded ones of other clients), feedback on a review, the studio's promo groups and their promos, and
// a device leaving push messages.
// A seeded review gives its visit itself: "visitName", "staffName", "locationId", "daysAgo" days before today at "time".
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReviewRoutes {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private ReviewRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("GET", "locations/([^/]+)/reviews", call -> {
            JsonObject location = store.find("locations", call.param(0));
            if (location == null) {
                return Routes.error(404, "LocationNotFound", "No location " + call.param(0));
            }
            // the reviews of the studio's site, the newest visit first
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonElement element : store.list("reviews")) {
                JsonObject review = describe(store, element.getAsJsonObject());
                JsonObject at = store.find("locations", review.get("locationId").getAsString());
                if (at != null && at.get("siteId").equals(location.get("siteId"))) {
                    reviews.add(review);
                }
            }
            reviews.sort(Comparator.comparing((JsonObject review) -> review.get("visitDate").getAsString())
                    .thenComparing(review -> review.get("id").getAsLong()).reversed());
            int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
            int size = Integer.parseInt(call.query.getOrDefault("pageSize", "15"));
            JsonArray answer = new JsonArray();
            reviews.stream().skip((long) page * size).limit(size).forEach(answer::add);
            return Routes.ok(answer);
        });

        server.route("POST", "reviews/([^/]+)/feedback", call -> {
            if (store.client(call.token) == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonObject review = store.find("reviews", call.param(0));
            if (review == null) {
                return Routes.error(404, "ReviewNotFound", "No review " + call.param(0));
            }
            String vote = call.body.get("vote").getAsString();
            String counter = "UpVote".equals(vote) ? "helpful" : "notHelpful";
            review.addProperty(counter, (review.has(counter) ? review.get(counter).getAsInt() : 0) + 1);
            return Routes.ok(Routes.success());
        });

        server.route("GET", "promos/groups", call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement element : store.list("promosGroups")) {
                JsonObject group = element.getAsJsonObject().deepCopy();
                group.remove("promos");
                groups.add(group);
            }
            return Routes.ok(groups);
        });

        server.route("GET", "promos/groups/([^/]+)/promos", call -> {
            JsonObject group = store.find("promosGroups", call.param(0));
            if (group == null) {
                return Routes.error(404, "PromosGroupNotFound", "No promo group " + call.param(0));
            }
            return Routes.ok(group.get("promos"));
        });

        server.route("DELETE", "push/registrations/([^/]+)", call -> {
            JsonArray registrations = store.list("pushRegistrations");
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).getAsJsonObject().get("token").getAsString().equals(call.param(0))) {
                    registrations.remove(i);
                }
            }
            return Routes.ok(Routes.success());
        });
    }

    /** A review as the list gives it: its rater, the visit's class, staff, location and date. */
    private static JsonObject describe(Store store, JsonObject review) {
        JsonObject described = review.deepCopy();
        JsonObject visit = store.find("visits", review.get("visitId").getAsString());
        JsonObject staff = new JsonObject();
        LocalDateTime date;
        if (visit != null) {
            JsonObject item = store.find("classSchedule", visit.get("classId").getAsString());
            JsonObject client = store.find("clients", visit.get("clientId").getAsString());
            JsonObject rater = new JsonObject();
            rater.add("clientId", client.get("id"));
            rater.add("firstName", client.get("firstName"));
            rater.add("lastName", client.get("lastName"));
            described.add("rater", rater);
            described.add("visitName", item.get("name"));
            described.add("locationId", item.get("locationId"));
            staff.add("name", item.get("staffName"));
            date = HomeRoutes.start(item);
        } else {
            staff.add("name", review.get("staffName"));
            date = LocalDate.now().minusDays(review.get("daysAgo").getAsLong()).atTime(LocalTime.parse(review.get("time").getAsString()));
        }
        described.add("staff", staff);
        described.addProperty("visitDate", FORMAT.format(date));
        JsonObject location = store.find("locations", described.get("locationId").getAsString());
        described.add("locationName", location == null ? null : location.get("name"));
        return described;
    }
}
