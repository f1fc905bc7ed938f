// Stand-in for the booking platform: its identity answers (sign-in, the verification mail, accounts,
// the sign-in options the studio offers, the countries a client may pick).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AuthRoutes {
    private static final String[] ACCOUNT_FIELDS = {"email", "password", "firstName", "lastName", "countryCode"};

    private AuthRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        // refuses a wrong password, and an account whose e-mail is not verified yet
        server.route("POST", "identity/signin", call -> {
            JsonObject client = clientByEmail(store, text(call.body, "email"));
            if (client == null || !client.get("password").getAsString().equals(text(call.body, "password"))) {
                return Routes.error(401, "InvalidLogin", "The e-mail or password is incorrect");
            }
            if (client.has("verified") && !client.get("verified").getAsBoolean()) {
                return Routes.error(403, "Unverified", "The e-mail address is not verified yet");
            }
            JsonObject user = new JsonObject();
            user.add("id", client.get("userId"));
            user.add("clientId", client.get("id"));
            for (String field : new String[] {"firstName", "lastName", "email"}) {
                user.add(field, client.get(field));
            }
            JsonObject session = Routes.success();
            session.addProperty("token", store.signIn(client.get("id").getAsString()));
            session.add("user", user);
            return Routes.ok(session);
        });

        server.route("POST", "identity/verification-email", call -> {
            JsonObject client = clientByEmail(store, text(call.body, "email"));
            if (client == null) {
                return Routes.error(404, "ClientNotFound", "No account for this e-mail");
            }
            // The address is only recorded in the store and no mail goes out, whereas the
            // platform's route sends one.
            store.list("verificationEmails").add(client.get("email"));
            return Routes.ok(Routes.success());
        });

        server.route("GET", "identity/users", call -> {
            JsonObject response = Routes.success();
            response.addProperty("exists", clientByEmail(store, call.query.get("email")) != null);
            return Routes.ok(response);
        });

        // creates an unverified client and sends the verification mail
        server.route("POST", "identity/users", call -> {
            JsonArray errors = new JsonArray();
            for (String field : ACCOUNT_FIELDS) {
                if (text(call.body, field).isBlank()) {
                    JsonObject error = new JsonObject();
                    error.addProperty("field", field);
                    error.addProperty("message", field + " is required");
                    errors.add(error);
                }
            }
            if (errors.size() > 0) {
                PlatformServer.Reply reply = Routes.error(400, "ValidationFailed", "Some fields are missing");
                ((JsonObject) reply.body).add("errors", errors);
                return reply;
            }
            if (clientByEmail(store, text(call.body, "email")) != null) {
                return Routes.error(409, "EmailTaken", "An account with this e-mail exists");
            }
            long lastId = 0;
            long lastUserId = 0;
            for (JsonElement element : store.list("clients")) {
                lastId = Math.max(lastId, element.getAsJsonObject().get("id").getAsLong());
                lastUserId = Math.max(lastUserId, element.getAsJsonObject().get("userId").getAsLong());
            }
            JsonObject client = new JsonObject();
            client.addProperty("id", String.valueOf(lastId + 1));
            client.addProperty("userId", lastUserId + 1);
            for (String field : ACCOUNT_FIELDS) {
                client.addProperty(field, text(call.body, field).trim());
            }
            client.addProperty("verified", false);
            store.list("clients").add(client);
            // As with the verification route, the mail is only recorded here, not sent.
            store.list("verificationEmails").add(client.get("email"));
            return Routes.ok(Routes.publicClient(client));
        });

        server.route("GET", "identity/providers", call -> Routes.ok(store.data().get("identityProviders")));

        server.route("GET", "countries", call -> {
            JsonObject response = Routes.success();
            response.add("countries", store.list("countries"));
            return Routes.ok(response);
        });
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject clientByEmail(Store store, String email) {
        for (JsonElement element : store.list("clients")) {
            JsonObject client = element.getAsJsonObject();
            if (email != null && client.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return client;
            }
        }
        return null;
    }
}
