// Stand-in for the booking platform's sales and cart API: the service categories and catalog of a location (seeded
// "serviceCategories", "catalogItems", "catalogPackages"), the signed-in client's cart (add, remove, discount codes and
// vouchers from "discountCodes", totals), the client's card on file (the profile's "clientCreditCard"), the studio's
// payment configuration, and checkout. A card payment is declined unless a test calls store.setCardPaymentsAccepted(true);
// only a paid checkout gives the client a pass (for the sessions its pricing options hold, and the videos where one
// "coversVideos").
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BuyRoutes {
    private static final String SITE = "sales/sites/[^/]+/";
    private static final Pattern CATEGORY = Pattern.compile("ServiceCategoryId eq (\\d+)");

    private BuyRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("GET", "sales/locations/([^/]+)/service-categories", call -> {
            JsonObject response = new JsonObject();
            response.add("serviceCategories", store.list("serviceCategories"));
            response.addProperty("hasContracts", !contracts(store).isEmpty());
            return Routes.ok(response);
        });

        // a search of the catalog: a category's pricing options and packages, or the autopay contracts
        server.route("POST", SITE + "catalog/search", call -> {
            String filter = call.body.get("filter").getAsString();
            Matcher category = CATEGORY.matcher(filter);
            String feedId = category.find() ? "category-" + category.group(1) : "contracts";
            return Routes.ok(feed(store, feedId, call.body.get("skip").getAsInt(), call.body.get("take").getAsInt()));
        });

        // what pays for a class or enrollment, or for an appointment: the pricing options of that program
        server.route("POST", SITE + "catalog/class-feeds", call -> Routes.ok(reference(
                "Enrollment".equals(call.body.get("serviceCategoryType").getAsString()) ? "Enrollment" : "Class")));
        server.route("POST", SITE + "catalog/appointment-feeds", call -> Routes.ok(reference("Appointment")));

        server.route("GET", SITE + "catalog/feeds/([^/]+)", call -> Routes.ok(feed(store, call.param(0),
                Integer.parseInt(call.query.getOrDefault("skip", "0")), Integer.parseInt(call.query.getOrDefault("take", "50")))));

        server.route("GET", SITE + "cart", call -> withCart(store, call, cart -> Routes.ok(describe(store, cart))));

        server.route("POST", SITE + "cart/abandon", call -> withCart(store, call, cart -> {
            store.list("carts").remove(cart);
            return Routes.ok(message(200, "Abandoned"));
        }));

        server.route("POST", SITE + "cart/items", call -> withCart(store, call, cart -> {
            JsonObject item = store.find("catalogItems", call.body.get("catalogItemId").getAsString());
            if (item == null) {
                return Routes.error(404, "ItemNotFound", "That item is not for sale.");
            }
            cart.getAsJsonArray("items").add(item.deepCopy());
            return Routes.ok(message(200, "Added"));
        }));

        server.route("POST", SITE + "cart/packages", call -> withCart(store, call, cart -> {
            JsonObject wanted = call.body.getAsJsonObject("catalogPackage");
            JsonObject pack = wanted == null ? null : store.find("catalogPackages", wanted.get("id").getAsString());
            if (pack == null) {
                return Routes.error(404, "PackageNotFound", "That package is not for sale.");
            }
            JsonObject cartPackage = new JsonObject();
            cartPackage.addProperty("id", "cp-" + pack.get("id").getAsString());
            cartPackage.add("packageId", pack.get("id"));
            cartPackage.add("name", pack.get("name"));
            cart.add("cartPackage", cartPackage);
            return Routes.ok(message(200, "Added"));
        }));

        server.route("PUT", SITE + "cart/packages/([^/]+)", call -> withCart(store, call, cart -> {
            JsonElement cartPackage = cart.get("cartPackage");
            if (cartPackage == null || !cartPackage.getAsJsonObject().get("id").getAsString().equals(call.param(0))) {
                return Routes.error(404, "PackageNotInCart", "That package is not in the cart.");
            }
            return Routes.ok(cartPackage);
        }));

        server.route("POST", SITE + "cart/discounts", call -> withCart(store, call, cart -> {
            String code = call.body.get("code").getAsString().trim();
            JsonObject discount = null;
            for (JsonElement element : store.list("discountCodes")) {
                if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    discount = element.getAsJsonObject().deepCopy();
                }
            }
            if (discount == null) {
                return Routes.error(404, "DiscountCodeInvalid", "The code " + code + " is not valid.");
            }
            if (subtotal(store, cart).signum() == 0) {
                return Routes.error(400, "CartEmpty", "Add something to the cart first.");
            }
            discount.addProperty("id", "d-" + UUID.randomUUID());
            cart.getAsJsonArray("discounts").add(discount);
            return Routes.ok(describe(store, cart).getAsJsonArray("discounts").get(cart.getAsJsonArray("discounts").size() - 1));
        }));

        server.route("DELETE", SITE + "cart/discounts/([^/]+)", call -> withCart(store, call, cart -> {
            JsonArray discounts = cart.getAsJsonArray("discounts");
            for (JsonElement element : discounts) {
                if (element.getAsJsonObject().get("id").getAsString().equals(call.param(0))) {
                    discounts.remove(element);
                    return Routes.ok(message(200, "Removed"));
                }
            }
            return Routes.error(404, "DiscountNotInCart", "That discount is not on the cart.");
        }));

        server.route("POST", SITE + "cart/payments", call -> withCart(store, call, cart -> {
            JsonObject method = method(store.find("clients", cart.get("clientId").getAsString()));
            if (method == null || !method.get("id").equals(call.body.get("paymentMethodId"))) {
                return Routes.error(404, "PaymentMethodNotFound", "That card is not on file.");
            }
            BigDecimal amount = call.body.get("amount").getAsBigDecimal();
            if (amount.signum() <= 0) {
                return Routes.error(400, "PaymentAmountInvalid", "A payment must have a positive amount.");
            }
            if (!store.cardPaymentsAccepted()) {
                cart.addProperty("state", "PaymentFailed");
                return Routes.error(402, "PaymentDeclined", "The card was declined.");
            }
            cart.addProperty("paid", cart.get("paid").getAsBigDecimal().add(amount));
            return Routes.ok(message(200, "Paid"));
        }));

        // checkout: finalizes a cart that is paid in full (or costs nothing); a paid one gives the client its passes
        server.route("POST", SITE + "cart/checkout", call -> withCart(store, call, cart -> {
            JsonObject described = describe(store, cart);
            BigDecimal total = described.get("total").getAsBigDecimal();
            BigDecimal paid = cart.get("paid").getAsBigDecimal();
            if (cart.getAsJsonArray("items").size() == 0 && !cart.has("cartPackage")) {
                return Routes.error(400, "CartEmpty", "The cart is empty.");
            }
            if (paid.compareTo(total) < 0) {
                return Routes.error(402, "PaymentRequired", "The cart needs payment.");
            }
            if (paid.signum() > 0) {
                give(store, cart, paid);
            }
            cart.addProperty("state", "Finalized");
            return Routes.ok(message(200, "Finalized"));
        }));

        server.route("GET", SITE + "clients/([^/]+)/payment-method", call -> {
            JsonObject client = store.client(call.token);
            JsonObject method = method(client);
            return method == null ? Routes.error(404, "NoPaymentMethod", "There is no card on file.") : Routes.ok(method);
        });

        server.route("GET", SITE + "payment-configuration", call ->
                Routes.ok(store.data().get("paymentConfiguration")));
        server.route("GET", "sales/billing-info-items", call -> Routes.ok(store.list("billingInfoItems")));
    }

    private interface CartAction {
        PlatformServer.Reply apply(JsonObject cart);
    }

    /** Runs [action] on the signed-in client's cart (a new one when they hold none). */
    private static PlatformServer.Reply withCart(Store store, PlatformServer.Call call, CartAction action) {
        JsonObject client = store.client(call.token);
        if (client == null) {
            return Routes.error(401, "Unauthorized", "Sign in first");
        }
        synchronized (store) {
            for (JsonElement element : store.list("carts")) {
                if (element.getAsJsonObject().get("clientId").equals(client.get("id"))) {
                    return action.apply(element.getAsJsonObject());
                }
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("id", UUID.randomUUID().toString());
            cart.add("clientId", client.get("id"));
            cart.addProperty("state", "Created");
            cart.add("items", new JsonArray());
            cart.add("discounts", new JsonArray());
            cart.addProperty("paid", 0);
            store.list("carts").add(cart);
            return action.apply(cart);
        }
    }

    /** The cart as the app reads it, with its totals: discounts come off the subtotal, never below zero. */
    private static JsonObject describe(Store store, JsonObject cart) {
        JsonObject described = new JsonObject();
        described.add("id", cart.get("id"));
        described.add("state", cart.get("state"));
        JsonArray items = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject item = new JsonObject();
            item.add("id", element.getAsJsonObject().get("id"));
            item.add("name", element.getAsJsonObject().get("name"));
            item.add("price", element.getAsJsonObject().get("salePrice"));
            items.add(item);
        }
        described.add("items", items);
        if (cart.has("cartPackage")) {
            described.add("cartPackage", cart.get("cartPackage"));
        }
        BigDecimal subtotal = subtotal(store, cart);
        BigDecimal left = subtotal;
        JsonArray discounts = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("discounts")) {
            JsonObject discount = element.getAsJsonObject();
            BigDecimal amount = discount.has("percent")
                    ? subtotal.multiply(discount.get("percent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN)
                    : discount.get("amount").getAsBigDecimal();
            amount = amount.min(left);
            left = left.subtract(amount);
            JsonObject applied = new JsonObject();
            applied.add("id", discount.get("id"));
            applied.add("code", discount.get("code"));
            applied.add("name", discount.get("name"));
            applied.addProperty("amount", amount);
            discounts.add(applied);
        }
        described.add("discounts", discounts);
        described.addProperty("subtotal", subtotal);
        described.addProperty("discountTotal", subtotal.subtract(left));
        described.addProperty("taxTotal", 0);
        described.addProperty("total", left);
        return described;
    }

    private static BigDecimal subtotal(Store store, JsonObject cart) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement element : cart.getAsJsonArray("items")) {
            subtotal = subtotal.add(element.getAsJsonObject().get("salePrice").getAsBigDecimal());
        }
        if (cart.has("cartPackage")) {
            JsonObject pack = store.find("catalogPackages", cart.getAsJsonObject("cartPackage").get("packageId").getAsString());
            subtotal = subtotal.add(pack.getAsJsonObject("pricing").get("discountPrice").getAsBigDecimal());
        }
        return subtotal;
    }

    /** The passes (one per pricing option or package with sessions) and the purchase record of a paid cart. */
    private static void give(Store store, JsonObject cart, BigDecimal paid) {
        JsonArray bought = new JsonArray();
        bought.addAll(cart.getAsJsonArray("items"));
        if (cart.has("cartPackage")) {
            bought.add(store.find("catalogPackages", cart.getAsJsonObject("cartPackage").get("packageId").getAsString()));
        }
        for (JsonElement element : bought) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("sessionCount")) {
                JsonObject pass = new JsonObject();
                pass.addProperty("id", 7001 + store.list("passes").size());
                pass.add("clientId", cart.get("clientId"));
                pass.add("name", item.get("name"));
                pass.add("remaining", item.get("sessionCount"));
                pass.add("count", item.get("sessionCount"));
                pass.addProperty("expiresInDays", 365);
                if (item.has("coversVideos")) {
                    pass.add("coversVideos", item.get("coversVideos"));
                }
                store.list("passes").add(pass);
            }
            JsonObject purchase = new JsonObject();
            purchase.add("clientId", cart.get("clientId"));
            purchase.add("name", item.get("name"));
            purchase.addProperty("daysAgo", 0);
            purchase.add("price", item.has("salePrice") ? item.get("salePrice") : item.getAsJsonObject("pricing").get("discountPrice"));
            store.list("purchases").add(purchase);
        }
    }

    private static JsonObject reference(String program) {
        JsonObject reference = new JsonObject();
        reference.addProperty("catalogFeedId", "program-" + program);
        reference.addProperty("expiresIn", 600);
        return reference;
    }

    /** A page of a feed: "category-N" (that category's items and packages), "program-P" (items of program P), "contracts". */
    private static JsonObject feed(Store store, String feedId, int skip, int take) {
        JsonArray all = new JsonArray();
        for (JsonElement element : store.list("catalogItems")) {
            JsonObject item = element.getAsJsonObject();
            if (feedId.equals("category-" + item.get("serviceCategoryId").getAsString())
                    || feedId.equals("program-" + item.get("programType").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("item", item);
                all.add(row);
            }
        }
        for (JsonElement element : store.list("catalogPackages")) {
            JsonObject pack = element.getAsJsonObject();
            boolean contract = pack.has("contract") && pack.get("contract").getAsBoolean();
            if (feedId.equals("category-" + pack.get("serviceCategoryId").getAsString()) || contract && feedId.equals("contracts")) {
                JsonObject row = new JsonObject();
                row.add("package", pack = pack.deepCopy());
                if (pack.has("contractTemplate")) {
                    // a contract starts today
                    pack.getAsJsonObject("contractTemplate").addProperty("startDate",
                            LocalDate.now().atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                }
                all.add(row);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + take); i++) {
            page.add(all.get(i));
        }
        JsonObject response = new JsonObject();
        response.addProperty("catalogFeedId", feedId);
        response.addProperty("skip", skip);
        response.addProperty("requestPending", false);
        response.add("items", page);
        return response;
    }

    private static JsonArray contracts(Store store) {
        JsonArray contracts = new JsonArray();
        for (JsonElement element : store.list("catalogPackages")) {
            if (element.getAsJsonObject().has("contract") && element.getAsJsonObject().get("contract").getAsBoolean()) {
                contracts.add(element);
            }
        }
        return contracts;
    }

    /** The client's card on file (the one the profile saves) as the sales API's payment method, or null. */
    private static JsonObject method(JsonObject client) {
        JsonElement card = client == null ? null : client.get("clientCreditCard");
        if (card == null || !card.isJsonObject()) {
            return null;
        }
        JsonObject saved = card.getAsJsonObject();
        JsonObject method = new JsonObject();
        method.addProperty("id", "card-" + saved.get("lastFour").getAsString());
        method.addProperty("type", "CreditCard");
        method.add("cardType", saved.get("cardType"));
        method.add("cardLastFour", saved.get("lastFour"));
        method.addProperty("expired",
                YearMonth.of(saved.get("expYear").getAsInt(), saved.get("expMonth").getAsInt()).isBefore(YearMonth.now()));
        return method;
    }

    private static JsonObject message(int status, String reason) {
        JsonObject message = new JsonObject();
        message.addProperty("statusCode", status);
        message.addProperty("reasonPhrase", reason);
        return message;
    }
}
