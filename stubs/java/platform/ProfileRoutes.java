// Stand-in for the booking platform: the client's profile (read, and updated under the studio's rules: its required
// fields, an e-mail address's form, a birth date between 13 and 120 years ago), the card on file (a past expiry is
// refused), the choices the profile form offers (genders, referral types, a country's regions), the liability waiver
// and its signature, classes attended, passes and the wallet (balance, cards on file, purchases).
// Pass expiry and purchase dates come from offsets in the data ("expiresInDays", "daysAgo").
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;

final class ProfileRoutes {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] EDITABLE = {
        "firstName", "lastName", "email", "userName", "mobilePhone", "addressLine1", "city", "state", "postalCode",
        "country", "birthDate", "gender", "referredBy", "referredByComments", "referredByPerson", "sendPromotionalEmails",
    };

    private ProfileRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("PUT", "clients/me/profile", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonObject updated = client.deepCopy();
            for (String field : EDITABLE) {
                if (call.body.has(field)) {
                    updated.add(field, call.body.get(field));
                }
            }
            String refusal = refusal(store, updated);
            if (refusal != null) {
                return Routes.error(400, "InvalidProfile", refusal);
            }
            for (String field : EDITABLE) {
                client.add(field, updated.get(field));
            }
            JsonObject response = Routes.success();
            response.add("client", Routes.publicClient(client));
            return Routes.ok(response);
        });

        // the card on file: saved with its type and last four digits; a card past its expiry is refused
        server.route("POST", "clients/me", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonObject fields = call.body.getAsJsonObject("fields");
            JsonObject sent = call.body.getAsJsonObject("client");
            if (fields != null && fields.has("ClientCreditCard")) {
                String refusal = saveCard(client, sent.getAsJsonObject("clientCreditCard"));
                if (refusal != null) {
                    JsonObject response = new JsonObject();
                    response.addProperty("status", "FailedAction");
                    JsonObject messages = new JsonObject();
                    JsonArray list = new JsonArray();
                    list.add(refusal);
                    messages.add("messages", list);
                    response.add("client", messages);
                    return Routes.ok(response);
                }
            }
            JsonObject response = Routes.success();
            response.add("client", Routes.publicClient(client));
            return Routes.ok(response);
        });

        server.route("GET", "clients/me/classes-attended", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            int count = 0;
            for (JsonElement visit : store.list("visits")) {
                JsonObject item = visit.getAsJsonObject();
                if (item.get("clientId").equals(client.get("id")) && "CheckedIn".equals(item.get("status").getAsString())) {
                    count++;
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("count", count);
            return Routes.ok(response);
        });

        server.route("GET", "profile/genders", call -> {
            JsonObject response = new JsonObject();
            response.add("genders", profileSettings(store).get("genders"));
            return Routes.ok(response);
        });

        server.route("GET", "profile/referral-types", call -> {
            JsonObject response = new JsonObject();
            response.add("referralTypes", profileSettings(store).get("referralTypes"));
            return Routes.ok(response);
        });

        server.route("GET", "countries/([^/]+)/regions", call -> {
            JsonObject response = new JsonObject();
            JsonElement regions = store.data().getAsJsonObject("regions").get(call.param(0));
            response.add("regions", regions != null ? regions : new JsonArray());
            return Routes.ok(response);
        });

        server.route("GET", "clients/me/liability-waiver", call -> {
            JsonObject client = store.client(call.token);
            return client == null ? Routes.error(401, "Unauthorized", "Sign in first") : Routes.ok(waiver(store, client));
        });

        server.route("POST", "clients/me/liability-waiver", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonElement signature = call.body.get("signature");
            if (signature == null || signature.getAsString().isEmpty()) {
                return Routes.error(400, "SignatureMissing", "Sign the waiver first.");
            }
            client.addProperty("liabilityRelease", true);
            client.add("liabilitySignature", signature);
            return Routes.ok(waiver(store, client));
        });

        server.route("GET", "clients/me/passes", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonArray passes = new JsonArray();
            for (JsonElement element : store.list("passes")) {
                JsonObject pass = element.getAsJsonObject();
                if (pass.get("clientId").equals(client.get("id"))) {
                    passes.add(describePass(pass));
                }
            }
            JsonObject settings = new JsonObject();
            settings.add("hasConsumerCheckoutEnabled", profileSettings(store).get("consumerCheckoutEnabled"));
            JsonObject response = Routes.success();
            response.add("passes", passes);
            response.add("settings", settings);
            return Routes.ok(response);
        });

        server.route("GET", "clients/me/wallet", call -> {
            JsonObject client = store.client(call.token);
            if (client == null) {
                return Routes.error(401, "Unauthorized", "Sign in first");
            }
            JsonObject wallet = new JsonObject();
            JsonObject location = store.list("locations").get(0).getAsJsonObject();
            wallet.add("locationName", location.get("name"));
            wallet.add("balance", client.has("accountBalance") ? client.get("accountBalance") : new com.google.gson.JsonPrimitive(0));
            JsonArray cards = new JsonArray();
            JsonElement card = client.get("clientCreditCard");
            if (card != null && card.isJsonObject()) {
                cards.add(card);
            }
            wallet.add("cards", cards);
            JsonArray purchases = new JsonArray();
            for (JsonElement element : store.list("purchases")) {
                JsonObject purchase = element.getAsJsonObject();
                if (purchase.get("clientId").equals(client.get("id"))) {
                    JsonObject described = purchase.deepCopy();
                    if (purchase.has("daysAgo")) {
                        described.addProperty("date", FORMAT.format(LocalDate.now()
                                .minusDays(purchase.get("daysAgo").getAsLong()).atStartOfDay()));
                    }
                    purchases.add(described);
                }
            }
            wallet.add("purchases", purchases);
            return Routes.ok(wallet);
        });
    }

    private static JsonObject profileSettings(Store store) {
        return store.data().getAsJsonObject("profileSettings");
    }

    /** Why the studio refuses the profile: a required field missing, an e-mail or a birth date not valid; or null. */
    private static String refusal(Store store, JsonObject client) {
        for (JsonElement field : store.data().getAsJsonObject("classSettings").getAsJsonArray("requiredFields")) {
            JsonElement value = client.get(field.getAsString());
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                return "The studio requires " + field.getAsString() + ".";
            }
        }
        JsonElement email = client.get("email");
        if (email != null && !email.isJsonNull() && !email.getAsString().isEmpty()
                && !EMAIL.matcher(email.getAsString()).matches()) {
            return "The e-mail address is not valid.";
        }
        JsonElement birthDate = client.get("birthDate");
        if (birthDate != null && !birthDate.isJsonNull()) {
            LocalDate born = LocalDateTime.parse(birthDate.getAsString(), FORMAT).toLocalDate();
            if (born.isAfter(LocalDate.now().minusYears(13)) || born.isBefore(LocalDate.now().minusYears(120))) {
                return "The birth date must be between 13 and 120 years ago.";
            }
        }
        return null;
    }

    /** Saves the card sent as the client's card on file, or tells why not. */
    private static String saveCard(JsonObject client, JsonObject card) {
        String number = card == null || !card.has("lastFour") ? "" : card.get("lastFour").getAsString().replace(" ", "");
        if (number.length() < 12) {
            return "The card number is not valid.";
        }
        YearMonth expiry;
        try {
            expiry = YearMonth.of(card.get("expYear").getAsInt(), card.get("expMonth").getAsInt());
        } catch (RuntimeException e) {
            return "The card has no expiration date.";
        }
        if (expiry.isBefore(YearMonth.now())) {
            return "The card's expiration date is in the past.";
        }
        JsonObject saved = card.deepCopy();
        saved.addProperty("lastFour", number.substring(number.length() - 4));
        saved.addProperty("cardType", cardType(number));
        saved.addProperty("expMonth", expiry.getMonthValue());
        saved.addProperty("expYear", expiry.getYear());
        client.add("clientCreditCard", saved);
        return null;
    }

    private static String cardType(String number) {
        switch (number.charAt(0)) {
            case '3':
                return "AmericanExpress";
            case '4':
                return "Visa";
            case '5':
                return "MasterCard";
            case '6':
                return "Discover";
            default:
                return "Other";
        }
    }

    private static JsonObject waiver(Store store, JsonObject client) {
        JsonObject waiver = profileSettings(store).getAsJsonObject("liabilityWaiver").deepCopy();
        waiver.addProperty("signed", client.has("liabilityRelease") && client.get("liabilityRelease").getAsBoolean());
        return waiver;
    }

    /** A pass as the app reads it: its name, expiry, and sessions left of its count. */
    private static JsonObject describePass(JsonObject pass) {
        JsonObject described = new JsonObject();
        described.add("id", pass.get("id"));
        described.add("packageName", pass.has("name") ? pass.get("name") : JsonNull.INSTANCE);
        LocalDate expires = pass.has("expiresInDays")
                ? LocalDate.now().plusDays(pass.get("expiresInDays").getAsLong()) : LocalDate.now().plusYears(1);
        described.addProperty("expireDate", FORMAT.format(expires.atStartOfDay()));
        described.addProperty("isUnlimited", pass.has("unlimited") && pass.get("unlimited").getAsBoolean());
        described.add("remaining", pass.get("remaining"));
        described.add("totalCount", pass.has("count") ? pass.get("count") : pass.get("remaining"));
        return described;
    }
}
