// Stand-in for the booking platform: the class schedule and booking into it. The classes are those given once
// ("classSchedule", timed as HomeRoutes times them) and those of the weekly schedules ("weeklyClasses": on "days" at
// "time" over the coming weeks), with dates relative to now. Booking takes a pass with sessions left ("passes", which
// only a paid checkout gives); a full class takes a waitlist. A booking or waitlist entry is a visit (HomeRoutes
// lists, checks in and cancels visits), and a weekly class with visits joins "classSchedule" for them.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ClassRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** How far ahead the weekly schedules put classes, and how far back they still show them. */
    private static final int WEEKS = 4;
    private static final int DAYS_BACK = 1;
    // Status codes of a class for the client (the app's core.data.remote.model.Status)
    private static final int BOOKABLE = 1;
    private static final int BOOKED = 2;
    private static final int CANCELLED = 3;
    private static final int WAITLIST_AVAILABLE = 4;
    private static final int FULL = 5;
    private static final int BOOKABLE_WITH_PURCHASE = 6;

    private ClassRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        // the class booking settings, with the site's check-in and late-cancel windows
        server.route("GET", "schedule/settings", call -> {
            JsonObject settings = store.data().getAsJsonObject("classSettings").deepCopy();
            for (java.util.Map.Entry<String, JsonElement> entry : store.data().getAsJsonObject("siteSettings").entrySet()) {
                settings.add(entry.getKey(), entry.getValue());
            }
            return Routes.ok(settings);
        });

        server.route("GET", "schedule/classes", call -> {
            LocalDateTime from = call.query.containsKey("start") ? LocalDateTime.parse(call.query.get("start")) : LocalDateTime.MIN;
            // the end is a day: its classes are in
            LocalDateTime to = call.query.containsKey("end")
                    ? LocalDateTime.parse(call.query.get("end")).toLocalDate().plusDays(1).atStartOfDay() : LocalDateTime.MAX;
            String type = call.query.get("classTypeId");
            String location = call.query.get("locationId");
            boolean upcomingOnly = "true".equals(call.query.get("upcomingOnly"));
            JsonObject client = store.client(call.token);
            JsonArray classes = new JsonArray();
            for (JsonObject item : classes(store)) {
                LocalDateTime start = start(item);
                if (!start.isBefore(from) && start.isBefore(to) && (type == null || type.equals(classTypeId(item)))
                        && (location == null || location.equals(item.get("locationId").getAsString()))
                        && !(upcomingOnly && start.isBefore(LocalDateTime.now()))) {
                    classes.add(view(store, item, client));
                }
            }
            return classesReply(classes);
        });

        server.route("GET", "schedule/classes/([0-9]+)", call -> {
            JsonObject item = find(store, call.param(0));
            if (item == null) {
                return Routes.error(404, "ClassNotFound", "No class " + call.param(0));
            }
            JsonArray classes = new JsonArray();
            classes.add(view(store, item, store.client(call.token)));
            return classesReply(classes);
        });

        // the weekly schedule a class belongs to, for booking it over several weeks
        server.route("GET", "schedule/class-schedules", call -> {
            for (JsonElement element : store.list("weeklyClasses")) {
                JsonObject schedule = element.getAsJsonObject();
                if (schedule.get("classTypeId").getAsString().equals(call.query.get("classTypeId"))) {
                    LocalDate first = LocalDate.now().minusDays(DAYS_BACK);
                    return scheduleReply(scheduleView(store, schedule, first, first.plusWeeks(WEEKS)));
                }
            }
            // a class given once is a schedule of its own: its one date, at its time, on its day of the week
            // (classes() hands out copies, so the class itself becomes the schedule)
            for (JsonObject schedule : classes(store)) {
                if (!schedule.has("weeklyClassId") && classTypeId(schedule).equals(call.query.get("classTypeId"))) {
                    LocalDateTime start = start(schedule);
                    schedule.addProperty("classTypeId", Long.parseLong(classTypeId(schedule)));
                    schedule.addProperty("time", start.toLocalTime().toString());
                    JsonArray days = new JsonArray();
                    days.add(start.getDayOfWeek().name());
                    schedule.add("days", days);
                    return scheduleReply(scheduleView(store, schedule, start.toLocalDate(), start.toLocalDate()));
                }
            }
            return Routes.error(404, "ClassScheduleNotFound", "No schedule of class type " + call.query.get("classTypeId"));
        });

        server.route("POST", "schedule/classes/([0-9]+)/book", call -> {
            JsonObject client = store.client(call.token);
            JsonObject item = find(store, call.param(0));
            if (client == null || item == null) {
                return Routes.error(client == null ? 401 : 404, client == null ? "Unauthorized" : "ClassNotFound", "Sign in and choose a class");
            }
            String refusal = book(store, item, client);
            return refusal == null ? Routes.ok(Routes.success()) : Routes.error(409, "BookingRefused", refusal);
        });

        server.route("POST", "schedule/classes/([0-9]+)/waitlist", call -> {
            JsonObject client = store.client(call.token);
            JsonObject item = find(store, call.param(0));
            if (client == null || item == null) {
                return Routes.error(client == null ? 401 : 404, client == null ? "Unauthorized" : "ClassNotFound", "Sign in and choose a class");
            }
            if (statusCode(store, item, client) != WAITLIST_AVAILABLE || clientVisit(store, item, client) != null) {
                return Routes.error(409, "WaitlistRefused", "This class takes no waitlist for the client");
            }
            JsonObject visit = newVisit(store, item, client, "Waitlisted");
            visit.addProperty("waitlistId", visit.get("id").getAsLong());
            return Routes.ok(Routes.success());
        });

        // books the client into each class, as far as each allows; every class comes back with what happened to it
        server.route("POST", "schedule/classes/add-clients", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonArray classes = new JsonArray();
            boolean allBooked = true;
            for (JsonElement id : call.body.getAsJsonArray("classIds")) {
                JsonObject item = find(store, id.getAsString());
                if (item == null) {
                    continue;
                }
                String refusal = book(store, item, client);
                JsonObject booked = view(store, item, client);
                JsonArray messages = new JsonArray();
                if (refusal != null) {
                    messages.add(refusal);
                    allBooked = false;
                }
                booked.add("messages", messages);
                booked.addProperty("action", refusal == null ? "Added" : "Failed");
                classes.add(booked);
            }
            JsonObject response = Routes.success();
            response.addProperty("status", allBooked ? "Success" : "FailedAction");
            response.add("classes", classes);
            return Routes.ok(response);
        });

        // what the studio requires of the client's profile before booking, and what is missing
        server.route("GET", "clients/me/required-info", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonArray required = store.data().getAsJsonObject("classSettings").getAsJsonArray("requiredFields");
            JsonArray missing = new JsonArray();
            for (JsonElement field : required) {
                JsonElement value = client.get(field.getAsString());
                if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
                    missing.add(field);
                }
            }
            JsonObject info = new JsonObject();
            info.add("requiredFields", required);
            info.add("missingFields", missing);
            info.addProperty("hasRequiredAgreements", !client.has("agreementsAccepted") || client.get("agreementsAccepted").getAsBoolean());
            return Routes.ok(info);
        });

        // pick-a-spot: a class's spots (numbered from 1), holding one, and confirming the hold for the booked visit
        server.route("GET", "schedule/classes/([0-9]+)/spots", call -> {
            JsonObject item = find(store, call.param(0));
            JsonArray spots = new JsonArray();
            for (int spot = 1; item != null && item.has("spots") && spot <= item.get("spots").getAsInt(); spot++) {
                JsonObject view = new JsonObject();
                view.addProperty("id", String.valueOf(spot));
                view.addProperty("available", spotHold(store, item.get("id").getAsString(), String.valueOf(spot)) == null);
                spots.add(view);
            }
            JsonObject response = Routes.success();
            response.add("spots", spots);
            return Routes.ok(response);
        });

        server.route("POST", "schedule/classes/([0-9]+)/spots/([^/]+)/reserve", call -> {
            JsonObject client = store.client(call.token);
            if (client == null || spotHold(store, call.param(0), call.param(1)) != null) {
                return Routes.error(409, "SpotTaken", "This spot is taken");
            }
            JsonObject hold = new JsonObject();
            hold.addProperty("id", "R" + (store.list("spotReservations").size() + 1));
            hold.addProperty("classId", call.param(0));
            hold.addProperty("spotId", call.param(1));
            hold.add("clientId", client.get("id"));
            hold.addProperty("confirmed", false);
            store.list("spotReservations").add(hold);
            return Routes.ok(hold);
        });

        server.route("POST", "spot-reservations/([^/]+)/confirm", call -> {
            JsonObject hold = store.find("spotReservations", call.param(0));
            if (hold == null) {
                return Routes.error(404, "ReservationNotFound", "No hold " + call.param(0));
            }
            if (call.body.has("spotId")) {
                hold.add("spotId", call.body.get("spotId"));
            }
            hold.add("visitId", call.body.get("visitId"));
            hold.addProperty("confirmed", true);
            return Routes.ok(hold);
        });

        server.route("GET", "visits/([^/]+)/spot", call -> {
            for (JsonElement element : store.list("spotReservations")) {
                JsonObject hold = element.getAsJsonObject();
                if (hold.has("visitId") && hold.get("visitId").getAsString().equals(call.param(0))) {
                    return Routes.ok(hold);
                }
            }
            return Routes.ok(new JsonObject());
        });
    }

    /** Books [client] into [item] and uses a session of their pass, or says why it can't. */
    private static String book(Store store, JsonObject item, JsonObject client) {
        int status = statusCode(store, item, client);
        if (status == BOOKED || clientVisit(store, item, client) != null) {
            return "Client is already booked at this time\n" + item.get("name").getAsString();
        }
        if (status == CANCELLED || status == FULL || status == WAITLIST_AVAILABLE || !start(item).isAfter(LocalDateTime.now())) {
            return "The class is not open for booking.";
        }
        JsonObject pass = pass(store, client);
        if (pass == null) {
            return "ClientID " + client.get("id").getAsString() + " has no available payments for ClassID " + item.get("id").getAsString();
        }
        pass.addProperty("remaining", pass.get("remaining").getAsInt() - 1);
        newVisit(store, item, client, "Booked");
        return null;
    }

    private static JsonObject spotHold(Store store, String classId, String spotId) {
        for (JsonElement element : store.list("spotReservations")) {
            JsonObject hold = element.getAsJsonObject();
            if (hold.get("classId").getAsString().equals(classId) && hold.get("spotId").getAsString().equals(spotId)) {
                return hold;
            }
        }
        return null;
    }

    private static JsonObject newVisit(Store store, JsonObject item, JsonObject client, String status) {
        if (store.find("classSchedule", item.get("id").getAsString()) == null) {
            JsonObject once = new JsonObject();
            for (String field : new String[]{"id", "name", "locationId", "durationMinutes", "time", "dayOffset", "weeklyClassId"}) {
                once.add(field, item.get(field));
            }
            once.add("staffName", staff(store, item).get("name"));
            store.list("classSchedule").add(once);
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("id", 5100 + store.list("visits").size());
        visit.add("clientId", client.get("id"));
        visit.add("classId", item.get("id"));
        visit.addProperty("type", "Class");
        visit.addProperty("status", status);
        store.list("visits").add(visit);
        return visit;
    }

    /** The class's teacher: a staff member of the data, or one known by name only. */
    private static JsonObject staff(Store store, JsonObject item) {
        JsonObject staff = item.has("staffId") ? store.find("staff", item.get("staffId").getAsString()).deepCopy() : new JsonObject();
        staff.add("name", item.has("staffName") ? item.get("staffName")
                : new com.google.gson.JsonPrimitive(staff.get("firstName").getAsString() + " " + staff.get("lastName").getAsString()));
        return staff;
    }

    /** The client's pass with sessions left, or null. */
    static JsonObject pass(Store store, JsonObject client) {
        for (JsonElement element : store.list("passes")) {
            JsonObject pass = element.getAsJsonObject();
            if (pass.get("clientId").equals(client.get("id")) && pass.get("remaining").getAsInt() > 0) {
                return pass;
            }
        }
        return null;
    }

    /** The client's standing visit (booked, checked in or waitlisted) for [item], or null. */
    private static JsonObject clientVisit(Store store, JsonObject item, JsonObject client) {
        for (JsonElement element : store.list("visits")) {
            JsonObject visit = element.getAsJsonObject();
            String status = visit.get("status").getAsString();
            if (client != null && visit.get("clientId").equals(client.get("id")) && visit.get("classId").equals(item.get("id"))
                    && ("Booked".equals(status) || "CheckedIn".equals(status) || "Waitlisted".equals(status))) {
                return visit;
            }
        }
        return null;
    }

    private static int booked(Store store, JsonObject item) {
        int booked = item.has("booked") ? item.get("booked").getAsInt() : 0;
        for (JsonElement element : store.list("visits")) {
            JsonObject visit = element.getAsJsonObject();
            String status = visit.get("status").getAsString();
            if (visit.get("classId").equals(item.get("id")) && ("Booked".equals(status) || "CheckedIn".equals(status))) {
                booked++;
            }
        }
        return booked;
    }

    private static int statusCode(Store store, JsonObject item, JsonObject client) {
        JsonObject visit = clientVisit(store, item, client);
        if (item.has("cancelled") && item.get("cancelled").getAsBoolean()) {
            return CANCELLED;
        } else if (visit != null) {
            return "Waitlisted".equals(visit.get("status").getAsString()) ? WAITLIST_AVAILABLE : BOOKED;
        } else if (item.has("capacity") && booked(store, item) >= item.get("capacity").getAsInt()) {
            return item.has("waitlistable") && item.get("waitlistable").getAsBoolean() ? WAITLIST_AVAILABLE : FULL;
        }
        return client == null || pass(store, client) != null ? BOOKABLE : BOOKABLE_WITH_PURCHASE;
    }

    /** A class as the app reads it: the schedule's row, the class's details and where the client stands in it. */
    static JsonObject view(Store store, JsonObject item, JsonObject client) {
        JsonObject view = item.deepCopy();
        String start = DATE_TIME.format(start(item));
        String end = DATE_TIME.format(start(item).plusMinutes(item.get("durationMinutes").getAsLong()));
        view.addProperty("startDate", start);
        view.addProperty("startDateTime", start);
        view.addProperty("endDate", end);
        view.addProperty("endDateTime", end);
        view.addProperty("numberRegistered", booked(store, item));
        view.addProperty("classTypeId", Long.parseLong(classTypeId(item)));
        JsonObject description = new JsonObject();
        description.add("id", view.get("classTypeId"));
        description.add("name", item.get("name"));
        description.add("description", item.get("description"));
        view.add("classDescription", description);
        view.add("staff", staff(store, item));
        JsonObject room = new JsonObject();
        room.add("name", item.get("room"));
        view.add("room", room);
        view.add("location", store.find("locations", item.get("locationId").getAsString()));
        JsonObject status = new JsonObject();
        status.addProperty("code", statusCode(store, item, client));
        view.add("status", status);
        JsonObject visit = clientVisit(store, item, client);
        if (visit != null) {
            JsonObject visitView = new JsonObject();
            visitView.add("id", visit.get("id"));
            visitView.addProperty("signedIn", "CheckedIn".equals(visit.get("status").getAsString()));
            JsonArray visits = new JsonArray();
            visits.add(visitView);
            view.add("visits", visits);
            view.add("visitId", visit.get("id"));
            if (visit.has("waitlistId")) {
                view.add("waitlistID", visit.get("waitlistId"));
                view.addProperty("waitlistPosition", 1);
            }
        }
        return view;
    }

    private static PlatformServer.Reply scheduleReply(JsonObject schedule) {
        JsonObject response = Routes.success();
        response.add("classSchedule", schedule);
        return Routes.ok(response);
    }

    /** A schedule as the app reads it, running from the day [first] to the day [last]. */
    private static JsonObject scheduleView(Store store, JsonObject schedule, LocalDate first, LocalDate last) {
        JsonObject view = schedule.deepCopy();
        LocalTime time = LocalTime.parse(schedule.get("time").getAsString());
        view.addProperty("startDate", DATE_TIME.format(first.atStartOfDay()));
        view.addProperty("endDate", DATE_TIME.format(last.atStartOfDay()));
        view.addProperty("startTime", DATE_TIME.format(first.atTime(time)));
        view.addProperty("endTime", DATE_TIME.format(first.atTime(time).plusMinutes(schedule.get("durationMinutes").getAsLong())));
        JsonObject description = new JsonObject();
        description.add("id", schedule.get("classTypeId"));
        description.add("name", schedule.get("name"));
        view.add("classDescription", description);
        view.add("staff", store.find("staff", schedule.get("staffId").getAsString()));
        view.add("location", store.find("locations", schedule.get("locationId").getAsString()));
        return view;
    }

    /** A class given once is a type of its own. */
    private static String classTypeId(JsonObject item) {
        return (item.has("classTypeId") ? item.get("classTypeId") : item.get("id")).getAsString();
    }

    private static PlatformServer.Reply classesReply(JsonArray classes) {
        JsonObject response = Routes.success();
        response.add("classes", classes);
        return Routes.ok(response);
    }

    private static JsonObject find(Store store, String id) {
        for (JsonObject item : classes(store)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The classes given once and those of the weekly schedules over the coming weeks (id: the schedule's id times 1000
     * plus the day from today), by their start.
     */
    static List<JsonObject> classes(Store store) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement element : store.list("classSchedule")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            // (the times of appointments, kept here for Home, are no classes)
            if (!item.has("weeklyClassId") && !item.has("sessionTypeId")) {
                item.addProperty("startsAt", DATE_TIME.format(HomeRoutes.start(item)));
                item.add("classScheduleId", item.get("id"));
                classes.add(item);
            }
        }
        LocalDate today = LocalDate.now();
        for (JsonElement element : store.list("weeklyClasses")) {
            JsonObject schedule = element.getAsJsonObject();
            for (int day = -DAYS_BACK; day < WEEKS * 7; day++) {
                LocalDate date = today.plusDays(day);
                for (JsonElement weekday : schedule.getAsJsonArray("days")) {
                    if (date.getDayOfWeek() == DayOfWeek.valueOf(weekday.getAsString())) {
                        JsonObject item = schedule.deepCopy();
                        item.add("classScheduleId", schedule.get("id"));
                        item.add("weeklyClassId", schedule.get("id"));
                        item.addProperty("id", schedule.get("id").getAsLong() * 1000 + day + DAYS_BACK);
                        item.addProperty("dayOffset", day);
                        item.addProperty("startsAt", DATE_TIME.format(date.atTime(LocalTime.parse(schedule.get("time").getAsString()))));
                        classes.add(item);
                    }
                }
            }
        }
        classes.sort(Comparator.comparing(item -> item.get("startsAt").getAsString()));
        return classes;
    }

    private static LocalDateTime start(JsonObject item) {
        return LocalDateTime.parse(item.get("startsAt").getAsString(), DATE_TIME);
    }
}
