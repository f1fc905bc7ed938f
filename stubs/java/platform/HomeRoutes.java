// Stand-in for the booking platform: the client's visits (check in, cancel, late cancel, leave a waitlist, review
// and delete the review), the class schedule, the site's booking rules, the videos and the studio's home message.
// Class times come from offsets in the data: "startOffsetMinutes" from now, or "dayOffset" days from today at "time".
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int SCHEDULE_DAYS = 7;

    private HomeRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("GET", "sites/settings", call -> Routes.ok(store.data().getAsJsonObject("siteSettings")));

        server.route("GET", "home/message", call -> {
            JsonElement message = store.data().get("homeMessage");
            return Routes.ok(message != null ? message : new JsonObject());
        });

        // the classes coming up at a location
        server.route("GET", "classes", call -> {
            LocalDateTime now = LocalDateTime.now();
            String location = call.query.get("locationId");
            List<JsonObject> upcoming = new ArrayList<>();
            for (JsonElement element : store.list("classSchedule")) {
                JsonObject item = element.getAsJsonObject();
                LocalDateTime start = start(item);
                // (the times of appointments are no classes)
                if (start.isAfter(now) && start.isBefore(now.plusDays(SCHEDULE_DAYS)) && !item.has("sessionTypeId")
                        && (location == null || location.equals(item.get("locationId").getAsString()))) {
                    JsonObject copy = item.deepCopy();
                    copy.addProperty("startDateTime", FORMAT.format(start));
                    upcoming.add(copy);
                }
            }
            upcoming.sort(Comparator.comparing(item -> item.get("startDateTime").getAsString()));
            JsonObject response = Routes.success();
            JsonArray classes = new JsonArray();
            upcoming.forEach(classes::add);
            response.add("classes", classes);
            return Routes.ok(response);
        });

        server.route("GET", "videos", call -> {
            JsonArray videos = new JsonArray();
            for (JsonElement element : store.list("videoLibrary")) {
                JsonObject video = element.getAsJsonObject().deepCopy();
                video.addProperty("date", LocalDate.now().minusDays(video.get("publishedDaysAgo").getAsLong()).toString());
                videos.add(video);
            }
            JsonObject response = Routes.success();
            response.add("videos", videos);
            return Routes.ok(response);
        });

        server.route("GET", "clients/me/visits", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonArray visits = new JsonArray();
            for (JsonElement element : store.list("visits")) {
                JsonObject visit = element.getAsJsonObject();
                if (visit.get("clientId").getAsString().equals(client.get("id").getAsString())) {
                    visits.add(describe(store, visit));
                }
            }
            JsonObject response = Routes.success();
            response.add("visits", visits);
            return Routes.ok(response);
        });

        server.route("POST", "visits/([^/]+)/checkin", call -> {
            JsonObject visit = clientVisit(store, call, "id", call.param(0));
            if (visit == null) {
                return Routes.error(404, "VisitNotFound", "No visit " + call.param(0));
            }
            JsonObject item = classOf(store, visit);
            LocalDateTime now = LocalDateTime.now();
            int window = store.data().getAsJsonObject("siteSettings").get("checkInWindowMinutes").getAsInt();
            if (!"Booked".equals(visit.get("status").getAsString())) {
                return Routes.error(409, "NotBooked", "Only a booked visit can be checked in.");
            }
            if (now.isBefore(start(item).minusMinutes(window)) || now.isAfter(end(item))) {
                return Routes.error(400, "OutsideSignInWindow", "Check-in opens " + window + " minutes before the class.");
            }
            visit.addProperty("status", "CheckedIn");
            JsonObject response = Routes.success();
            JsonArray checkedIn = new JsonArray();
            checkedIn.add(describe(store, visit));
            response.add("visits", checkedIn);
            return Routes.ok(response);
        });

        PlatformServer.Route cancel = call -> {
            JsonObject visit = clientVisit(store, call, "id", call.param(0));
            if (visit == null) {
                return Routes.error(404, "VisitNotFound", "No visit " + call.param(0));
            }
            return cancel(store, visit);
        };
        server.route("POST", "visits/([^/]+)/cancel", cancel);
        server.route("POST", "appointments/([^/]+)/cancel", cancel);

        server.route("POST", "waitlist/([^/]+)/remove", call -> {
            JsonObject visit = clientVisit(store, call, "waitlistId", call.param(0));
            if (visit == null || !"Waitlisted".equals(visit.get("status").getAsString())) {
                return Routes.error(404, "WaitlistEntryNotFound", "Not on this waitlist");
            }
            visit.addProperty("status", "Cancelled");
            return Routes.ok(Routes.success());
        });

        server.route("POST", "reviews", call -> {
            JsonObject visit = clientVisit(store, call, "id", call.body.get("visitId").getAsString());
            if (visit == null) {
                return Routes.error(404, "VisitNotFound", "No visit to review");
            }
            long id = 1;
            for (JsonElement element : store.list("reviews")) {
                JsonObject other = element.getAsJsonObject();
                if (other.get("visitId").getAsString().equals(visit.get("id").getAsString())) {
                    return Routes.error(409, "AlreadyReviewed", "You have reviewed this visit already.");
                }
                id = Math.max(id, other.get("id").getAsLong() + 1);
            }
            JsonObject review = call.body.deepCopy();
            review.addProperty("id", id);
            store.list("reviews").add(review);
            return Routes.ok(review);
        });

        server.route("PUT", "reviews/([^/]+)", call -> {
            JsonObject review = store.find("reviews", call.param(0));
            if (review == null || clientVisit(store, call, "id", review.get("visitId").getAsString()) == null) {
                return Routes.error(404, "ReviewNotFound", "No review " + call.param(0));
            }
            review.add("rating", call.body.get("rating"));
            review.add("text", call.body.get("text"));
            return Routes.ok(review);
        });

        server.route("DELETE", "reviews/([^/]+)", call -> {
            JsonObject review = store.find("reviews", call.param(0));
            if (review == null || clientVisit(store, call, "id", review.get("visitId").getAsString()) == null) {
                return Routes.error(404, "ReviewNotFound", "No review " + call.param(0));
            }
            store.list("reviews").remove(review);
            return Routes.ok(Routes.success());
        });
    }

    /** Cancels a booking, or late-cancels it inside the site's late-cancel window; a started class can't be. */
    private static PlatformServer.Reply cancel(Store store, JsonObject visit) {
        String status = visit.get("status").getAsString();
        JsonObject item = classOf(store, visit);
        LocalDateTime now = LocalDateTime.now();
        if (!"Booked".equals(status) && !"Waitlisted".equals(status) || !now.isBefore(start(item))) {
            return Routes.error(409, "CancelNotAllowed", "This visit can no longer be cancelled.");
        }
        boolean late = "Booked".equals(status) && !now.isBefore(start(item).minusMinutes(lateCancelWindow(store)));
        visit.addProperty("status", late ? "LateCancelled" : "Cancelled");
        JsonObject response = Routes.success();
        response.addProperty("lateCancel", late);
        return Routes.ok(response);
    }

    /** The signed-in client's visit whose [field] is [value], or null. */
    static JsonObject clientVisit(Store store, PlatformServer.Call call, String field, String value) {
        JsonObject client = store.client(call.token);
        if (client == null) {
            return null;
        }
        for (JsonElement element : store.list("visits")) {
            JsonObject visit = element.getAsJsonObject();
            if (visit.has(field) && visit.get(field).getAsString().equals(value)
                    && visit.get("clientId").getAsString().equals(client.get("id").getAsString())) {
                return visit;
            }
        }
        return null;
    }

    /**
     * A visit as the app reads it: its class, times, staff, status, whether cancelling is late, the class's live stream
     * link (where it has one) and its review.
     */
    private static JsonObject describe(Store store, JsonObject visit) {
        JsonObject item = classOf(store, visit);
        LocalDateTime start = start(item);
        JsonObject described = visit.deepCopy();
        described.add("name", item.get("name"));
        described.add("locationId", item.get("locationId"));
        JsonObject location = store.find("locations", item.get("locationId").getAsString());
        described.add("locationName", location == null ? null : location.get("name"));
        described.add("location", location);
        described.addProperty("signedIn", "CheckedIn".equals(visit.get("status").getAsString()));
        JsonObject staff = new JsonObject();
        staff.add("name", item.get("staffName"));
        described.add("staff", staff);
        described.addProperty("startDateTime", FORMAT.format(start));
        described.addProperty("endDateTime", FORMAT.format(end(item)));
        described.add("liveStreamUrl", item.get("liveStreamUrl"));
        LocalDateTime now = LocalDateTime.now();
        String cancellation = "NotCancellable";
        if (now.isBefore(start) && !"CheckedIn".equals(visit.get("status").getAsString())) {
            cancellation = now.isBefore(start.minusMinutes(lateCancelWindow(store))) ? "Cancellable" : "LateCancellable";
        }
        described.addProperty("cancellation", cancellation);
        for (JsonElement review : store.list("reviews")) {
            if (review.getAsJsonObject().get("visitId").getAsString().equals(visit.get("id").getAsString())) {
                described.add("review", review);
            }
        }
        return described;
    }

    private static JsonObject classOf(Store store, JsonObject visit) {
        return store.find("classSchedule", visit.get("classId").getAsString());
    }

    static int lateCancelWindow(Store store) {
        return store.data().getAsJsonObject("siteSettings").get("lateCancelWindowMinutes").getAsInt();
    }

    static LocalDateTime start(JsonObject item) {
        if (item.has("startOffsetMinutes")) {
            return LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(item.get("startOffsetMinutes").getAsLong());
        }
        return LocalDate.now().plusDays(item.get("dayOffset").getAsLong()).atTime(LocalTime.parse(item.get("time").getAsString()));
    }

    private static LocalDateTime end(JsonObject item) {
        return start(item).plusMinutes(item.get("durationMinutes").getAsLong());
    }
}
