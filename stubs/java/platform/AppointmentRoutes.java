// Stand-in for the booking platform: appointments and enrollments. The location's appointment types ("sessionTypes")
// are bookable with the staff of "appointmentAvailability" (each day from "from" to "to", over the coming week), at the
// session times that start every half hour; booking or requesting one (the site's "mboSettings.apptDirectConfirm")
// takes a pass with sessions left ("passes", which only a paid checkout gives) and becomes an appointment visit (Home
// lists it; "classSchedule" holds its time, as HomeRoutes times it). Cancelling inside the late-cancel window needs a
// late cancel; a started appointment can't be cancelled. The enrollments ("enrollments": workshops on "days" at "time"
// from "startDayOffset" for "weeks") list their sessions by day, and signing up for one takes a pass too.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

final class AppointmentRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int DAYS = 7;
    private static final int SLOT_MINUTES = 30;

    private AppointmentRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("GET", "schedule/session-types", call -> {
            JsonObject response = Routes.success();
            response.add("sessionTypes", store.list("sessionTypes"));
            return Routes.ok(response);
        });

        // a type's bookable times: a slot per staff member and day, from now on
        server.route("GET", "schedule/session-types/([0-9]+)/bookable-items", call -> {
            JsonObject type = store.find("sessionTypes", call.param(0));
            LocalDateTime from = LocalDateTime.parse(call.query.get("start"));
            LocalDateTime to = LocalDateTime.parse(call.query.get("end"));
            JsonArray items = new JsonArray();
            for (JsonObject availability : availabilities(store, type)) {
                for (int day = 0; day < DAYS; day++) {
                    LocalDate date = LocalDate.now().plusDays(day);
                    LocalDateTime start = date.atTime(LocalTime.parse(availability.get("from").getAsString()));
                    LocalDateTime end = date.atTime(LocalTime.parse(availability.get("to").getAsString()));
                    LocalDateTime first = firstSlot(start, end);
                    if (first != null && !end.isBefore(from) && start.isBefore(to)) {
                        JsonObject item = new JsonObject();
                        item.add("sessionType", type);
                        item.add("staff", store.find("staff", availability.get("staffId").getAsString()));
                        item.add("location", store.find("locations", availability.get("locationId").getAsString()));
                        item.addProperty("startDateTime", DATE_TIME.format(first));
                        item.addProperty("endDateTime", DATE_TIME.format(end));
                        item.addProperty("bookableEndDateTime", DATE_TIME.format(end.minusMinutes(length(type))));
                        items.add(item);
                    }
                }
            }
            JsonObject response = Routes.success();
            response.add("scheduleItems", items);
            return Routes.ok(response);
        });

        // the times an appointment of the type may start at, between start and end
        server.route("GET", "schedule/session-types/([0-9]+)/times", call -> {
            LocalDateTime start = LocalDateTime.parse(call.query.get("start"));
            LocalDateTime end = LocalDateTime.parse(call.query.get("end"));
            JsonArray times = new JsonArray();
            for (LocalDateTime time = firstSlot(start, end); time != null && !time.isAfter(end); time = time.plusMinutes(SLOT_MINUTES)) {
                JsonObject slot = new JsonObject();
                slot.addProperty("dateTime", DATE_TIME.format(time));
                times.add(slot);
            }
            JsonObject response = Routes.success();
            response.add("times", times);
            return Routes.ok(response);
        });

        server.route("GET", "schedule/resources", call -> {
            JsonObject response = Routes.success();
            response.add("resources", store.list("resources"));
            return Routes.ok(response);
        });

        server.route("GET", "staff", call -> {
            JsonObject response = Routes.success();
            response.add("staffMembers", store.list("staff"));
            return Routes.ok(response);
        });

        server.route("POST", "appointments", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonObject type = store.find("sessionTypes", call.body.get("sessionTypeId").getAsString());
            LocalDateTime start = LocalDateTime.parse(call.body.get("startDateTime").getAsString());
            JsonObject appointment = new JsonObject();
            appointment.add("sessionType", type);
            appointment.add("staff", store.find("staff", call.body.get("staffId").getAsString()));
            appointment.add("location", store.find("locations", call.body.get("locationId").getAsString()));
            appointment.addProperty("startDateTime", DATE_TIME.format(start));
            appointment.addProperty("endDateTime", DATE_TIME.format(start.plusMinutes(length(type))));
            if (!start.isAfter(LocalDateTime.now()) || !offered(store, type, call.body.get("staffId").getAsString(), start)) {
                return failed(appointment, "AppointmentScheduleID - The AppointmentScheduleID is required.");
            }
            JsonObject pass = ClassRoutes.pass(store, client);
            if (pass == null) {
                return failed(appointment, "Client " + client.get("id").getAsString() + " Needs payment for "
                        + type.get("name").getAsString() + ".");
            }
            pass.addProperty("remaining", pass.get("remaining").getAsInt() - 1);
            JsonObject settings = store.data().getAsJsonObject("mboSettings");
            boolean confirmed = settings != null && settings.get("apptDirectConfirm").getAsBoolean();
            JsonObject visit = newVisit(store, client, type, appointment, start, confirmed ? "Booked" : "Requested");
            appointment.add("appointmentID", visit.get("appointmentId"));
            appointment.addProperty("status", visit.get("status").getAsString());
            return answer(appointment, "Added");
        });

        // cancel ("Cancel") or late-cancel ("LateCancel") an appointment of the client's
        server.route("POST", "appointments/([0-9]+)/update", call -> {
            JsonObject visit = appointmentVisit(store, call, "appointmentId", call.param(0));
            if (visit == null) {
                return Routes.error(404, "AppointmentNotFound", "No appointment " + call.param(0));
            }
            JsonObject appointment = describe(store, visit);
            LocalDateTime start = HomeRoutes.start(store.find("classSchedule", visit.get("classId").getAsString()));
            LocalDateTime now = LocalDateTime.now();
            if (!now.isBefore(start) || !isStanding(visit)) {
                return failed(appointment, "Consumer users may not cancel these type of appointments.");
            }
            boolean late = !now.isBefore(start.minusMinutes(HomeRoutes.lateCancelWindow(store)));
            if (late && !"LateCancel".equals(call.body.get("execute").getAsString())) {
                return failed(appointment, appointment.get("name").getAsString() + " Appointment is outside of cancelation window.");
            }
            visit.addProperty("status", late ? "LateCancelled" : "Cancelled");
            return answer(appointment, "Updated");
        });

        // the client's appointment visit, and whether it can still be cancelled (VisitCancelStatus' index)
        server.route("GET", "sites/([^/]+)/visits/([0-9]+)", call -> {
            JsonObject visit = appointmentVisit(store, call, "id", call.param(1));
            return visit == null ? Routes.error(404, "VisitNotFound", "No visit " + call.param(1)) : Routes.ok(describe(store, visit));
        });
        server.route("GET", "sites/([^/]+)/visits/([0-9]+)/cancellability", call -> {
            JsonObject visit = appointmentVisit(store, call, "id", call.param(1));
            if (visit == null) {
                return Routes.error(404, "VisitNotFound", "No visit " + call.param(1));
            }
            LocalDateTime start = HomeRoutes.start(store.find("classSchedule", visit.get("classId").getAsString()));
            LocalDateTime now = LocalDateTime.now();
            JsonObject model = new JsonObject();
            model.addProperty("isCancellable", !isStanding(visit) || !now.isBefore(start) ? 2
                    : now.isBefore(start.minusMinutes(HomeRoutes.lateCancelWindow(store))) ? 0 : 1);
            return Routes.ok(model);
        });

        // the enrollments' sessions from start to end (as the class schedule gives classes), with the enrollments
        server.route("GET", "schedule/enrollments", call -> {
            LocalDateTime from = LocalDateTime.parse(call.query.get("start"));
            LocalDateTime to = LocalDateTime.parse(call.query.get("end")).toLocalDate().plusDays(1).atStartOfDay();
            JsonObject client = store.client(call.token);
            JsonArray sessions = new JsonArray();
            JsonArray enrollments = new JsonArray();
            for (JsonElement element : store.list("enrollments")) {
                JsonObject enrollment = element.getAsJsonObject();
                enrollments.add(schedule(store, enrollment));
                for (LocalDate date = first(enrollment); !date.isAfter(last(enrollment)); date = date.plusDays(1)) {
                    LocalDateTime start = date.atTime(LocalTime.parse(enrollment.get("time").getAsString()));
                    if (meets(enrollment, date) && !start.isBefore(from) && start.isBefore(to)) {
                        JsonObject session = enrollment.deepCopy();
                        session.addProperty("id", enrollment.get("id").getAsLong() * 1000 + ChronoUnit.DAYS.between(LocalDate.now(), date));
                        session.addProperty("startsAt", DATE_TIME.format(start));
                        sessions.add(ClassRoutes.view(store, session, client));
                    }
                }
            }
            JsonObject response = Routes.success();
            response.add("classes", sessions);
            response.add("enrollments", enrollments);
            return Routes.ok(response);
        });

        // sign the client up for an enrollment's sessions: it takes a pass with sessions left
        server.route("POST", "schedule/enrollments/([0-9]+)/enroll", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonObject enrollment = store.find("enrollments", call.param(0));
            JsonObject result = schedule(store, enrollment);
            JsonObject pass = ClassRoutes.pass(store, client);
            JsonArray enrolled = enrollment.has("clientIds") ? enrollment.getAsJsonArray("clientIds") : new JsonArray();
            if (enrolled.contains(client.get("id"))) {
                result.addProperty("action", "Failed");
                clientMessage(result, "Client is already booked at this time\n" + enrollment.get("name").getAsString());
            } else if (pass == null) {
                result.addProperty("action", "Failed");
                clientMessage(result, "ClientID " + client.get("id").getAsString() + " has no available payments for ClassID "
                        + enrollment.get("id").getAsString());
            } else {
                pass.addProperty("remaining", pass.get("remaining").getAsInt() - 1);
                enrolled.add(client.get("id"));
                enrollment.add("clientIds", enrolled);
                result.addProperty("action", "Added");
            }
            JsonObject response = Routes.success();
            if ("Failed".equals(result.get("action").getAsString())) {
                response.addProperty("status", "FailedAction");
            }
            JsonArray enrollments = new JsonArray();
            enrollments.add(result);
            response.add("enrollments", enrollments);
            return Routes.ok(response);
        });
    }

    private static Iterable<JsonObject> availabilities(Store store, JsonObject type) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : store.list("appointmentAvailability")) {
            JsonObject availability = element.getAsJsonObject();
            if (availability.getAsJsonArray("sessionTypeIds").contains(type.get("id"))) {
                found.add(availability);
            }
        }
        return found;
    }

    /** Whether the staff member [staffId] takes appointments of [type] that start at [start]. */
    private static boolean offered(Store store, JsonObject type, String staffId, LocalDateTime start) {
        for (JsonObject availability : availabilities(store, type)) {
            LocalTime from = LocalTime.parse(availability.get("from").getAsString());
            LocalTime to = LocalTime.parse(availability.get("to").getAsString());
            if (availability.get("staffId").getAsString().equals(staffId) && !start.toLocalTime().isBefore(from)
                    && !start.toLocalTime().plusMinutes(length(type)).isAfter(to)) {
                return true;
            }
        }
        return false;
    }

    /** The first half hour from [start] (and from now) that still comes before [end], or null. */
    private static LocalDateTime firstSlot(LocalDateTime start, LocalDateTime end) {
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(1);
        LocalDateTime first = start.isBefore(now) ? now : start;
        return first.isAfter(end) ? null : first;
    }

    private static int length(JsonObject type) {
        return type.get("defaultTimeLength").getAsInt();
    }

    private static PlatformServer.Reply failed(JsonObject appointment, String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        appointment.add("messages", messages);
        return answer(appointment, "Failed");
    }

    private static PlatformServer.Reply answer(JsonObject appointment, String action) {
        appointment.addProperty("action", action);
        JsonObject response = Routes.success();
        response.add("appointment", appointment);
        return Routes.ok(response);
    }

    /** The appointment as a visit on the client's schedule, its time kept as HomeRoutes reads it. */
    private static JsonObject newVisit(Store store, JsonObject client, JsonObject type, JsonObject appointment,
                                       LocalDateTime start, String status) {
        int id = 5100 + store.list("visits").size();
        JsonObject time = new JsonObject();
        time.addProperty("id", 100 + store.list("classSchedule").size());
        time.add("name", type.get("name"));
        time.add("sessionTypeId", type.get("id"));
        time.add("locationId", appointment.getAsJsonObject("location").get("id"));
        time.add("staffId", appointment.getAsJsonObject("staff").get("id"));
        time.addProperty("staffName", appointment.getAsJsonObject("staff").get("firstName").getAsString() + " "
                + appointment.getAsJsonObject("staff").get("lastName").getAsString());
        time.addProperty("dayOffset", ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()));
        time.addProperty("time", start.toLocalTime().toString());
        time.add("durationMinutes", type.get("defaultTimeLength"));
        store.list("classSchedule").add(time);
        JsonObject visit = new JsonObject();
        visit.addProperty("id", id);
        visit.addProperty("appointmentId", 9000 + id);
        visit.add("clientId", client.get("id"));
        visit.add("classId", time.get("id"));
        visit.addProperty("type", "Appointment");
        visit.addProperty("status", status);
        store.list("visits").add(visit);
        return visit;
    }

    /** An appointment visit as the app reads it (AppointmentTypeVisit): its time, type, staff and location. */
    private static JsonObject describe(Store store, JsonObject visit) {
        JsonObject time = store.find("classSchedule", visit.get("classId").getAsString());
        JsonObject type = store.find("sessionTypes", time.get("sessionTypeId").getAsString());
        LocalDateTime start = HomeRoutes.start(time);
        JsonObject described = new JsonObject();
        described.add("id", visit.get("id"));
        described.add("appointmentID", visit.get("appointmentId"));
        described.add("name", type.get("name"));
        described.addProperty("startDateTime", DATE_TIME.format(start));
        described.addProperty("endDateTime", DATE_TIME.format(start.plusMinutes(length(type))));
        described.add("sessionType", type);
        described.add("staff", store.find("staff", time.get("staffId").getAsString()));
        described.add("location", store.find("locations", time.get("locationId").getAsString()));
        return described;
    }

    /** The signed-in client's appointment visit whose [field] is [value], or null. */
    private static JsonObject appointmentVisit(Store store, PlatformServer.Call call, String field, String value) {
        JsonObject visit = HomeRoutes.clientVisit(store, call, field, value);
        return visit != null && "Appointment".equals(visit.get("type").getAsString()) ? visit : null;
    }

    private static boolean isStanding(JsonObject visit) {
        String status = visit.get("status").getAsString();
        return "Booked".equals(status) || "Requested".equals(status);
    }

    private static LocalDate first(JsonObject enrollment) {
        return LocalDate.now().plusDays(enrollment.get("startDayOffset").getAsLong());
    }

    private static LocalDate last(JsonObject enrollment) {
        return first(enrollment).plusWeeks(enrollment.get("weeks").getAsLong()).minusDays(1);
    }

    private static boolean meets(JsonObject enrollment, LocalDate date) {
        return enrollment.getAsJsonArray("days").contains(new JsonPrimitive(date.getDayOfWeek().name()));
    }

    /** An enrollment as the app reads it (ClassSchedule): what it is, who teaches it, its days and hours. */
    private static JsonObject schedule(Store store, JsonObject enrollment) {
        JsonObject schedule = new JsonObject();
        schedule.add("id", enrollment.get("id"));
        JsonObject description = new JsonObject();
        description.add("id", enrollment.get("classTypeId"));
        description.add("name", enrollment.get("name"));
        description.add("description", enrollment.get("description"));
        description.add("prereq", enrollment.get("prereq"));
        schedule.add("classDescription", description);
        schedule.add("staff", store.find("staff", enrollment.get("staffId").getAsString()));
        schedule.add("location", store.find("locations", enrollment.get("locationId").getAsString()));
        LocalTime time = LocalTime.parse(enrollment.get("time").getAsString());
        schedule.addProperty("startDate", DATE_TIME.format(first(enrollment).atStartOfDay()));
        schedule.addProperty("endDate", DATE_TIME.format(last(enrollment).atStartOfDay()));
        schedule.addProperty("startTime", DATE_TIME.format(first(enrollment).atTime(time)));
        schedule.addProperty("endTime", DATE_TIME.format(first(enrollment).atTime(time).plusMinutes(enrollment.get("durationMinutes").getAsLong())));
        schedule.add("days", enrollment.get("days"));
        schedule.addProperty("available", true);
        return schedule;
    }

    private static void clientMessage(JsonObject schedule, String message) {
        JsonObject client = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        client.add("messages", messages);
        JsonArray clients = new JsonArray();
        clients.add(client);
        schedule.add("clients", clients);
    }
}
