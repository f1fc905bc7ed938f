/*
 * Exposes the platform's sales endpoints as static calls. Most go through send, which builds a
 * PlatformRequest and queues it at once. The three createAdd methods only build a request, and the
 * caller must call execute or send on it. Every path except the one in getBillingInfoItems starts
 * with site(). Small JSON bodies come from body() as key-value pairs. searchCatalogFeed and
 * getCatalogFeed return the request's cancel as a Cancellable; the other calls return nothing or
 * the unsent request.
 */
package sales;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.enums.CServiceCategoryType;
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest;
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogFeedReference;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import network.Cancellable;
import requests.PlatformRequest;

/**
 * The platform's sales and cart API: the catalog of a location, a class or an appointment; the client's cart, its
 * items, package and discounts, its payments and checkout; the client's payment method and the studio's payment
 * configuration. Every call names the site it is about.
 */
public final class SalesApi {
    /**
     * No instances; every member is static.
     */
    private SalesApi() {
    }

    /**
     * Gives the shared prefix with a trailing slash, so callers append the rest directly: site(42)
     * + "cart" gives sales/sites/42/cart.
     */
    private static String site(int siteId) {
        return "sales/sites/" + siteId + "/";
    }

    /**
     * Queues the request immediately and returns it so the caller can cancel it. Both listeners
     * may be null, and then the answer or the error is simply not delivered.
     */
    private static <T> PlatformRequest<T> send(int method, String path, Type type, @Nullable Object body,
                                               @Nullable Response.Listener<T> listener,
                                               @Nullable Response.ErrorListener errorListener) {
        return new PlatformRequest<T>(method, path, type, body, listener, errorListener).execute();
    }

    /**
     * Reads the arguments as alternating keys and values: body("code", "X1") gives {code=X1}. Keys
     * must be Strings, and the count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. A null value, such as a null orderBy, still
     * goes into the map.
     */
    private static Map<String, Object> body(Object... pairs) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    /** Searches the catalog of [locationId] with [filters] (in the platform's order unless [orderBy] names one). */
    public static Cancellable<CatalogFeedResponse> searchCatalogFeed(int locationId, ODataFilters filters,
                                                                      @Nullable String orderBy, int skip, int take,
                                                                      Response.Listener<CatalogFeedResponse> listener,
                                                                      Response.ErrorListener errorListener) {
        // The filters go as their toString text, and skip and take page through the results. The
        // site part of the path is built from locationId.
        PlatformRequest<CatalogFeedResponse> request = send(Request.Method.POST, site(locationId) + "catalog/search",
                CatalogFeedResponse.class, body("filter", filters.toString(), "orderBy", orderBy, "skip", skip, "take", take),
                listener, errorListener);
        // The method reference hands the caller this request's cancel. After it is called, Volley
        // delivers to neither listener.
        return request::cancel;
    }

    /** A page of a catalog feed the platform put together before. */
    public static Cancellable<CatalogFeedResponse> getCatalogFeed(int siteId, String catalogFeedId, int skip, int take,
                                                                   Response.Listener<CatalogFeedResponse> listener,
                                                                   Response.ErrorListener errorListener) {
        // Paging uses a query string built by hand: skip 20 and take 10 give
        // catalog/feeds/<id>?skip=20&take=10, with the feed id joined in as it is.
        PlatformRequest<CatalogFeedResponse> request = send(Request.Method.GET,
                site(siteId) + "catalog/feeds/" + catalogFeedId + "?skip=" + skip + "&take=" + take,
                CatalogFeedResponse.class, null, listener, errorListener);
        return request::cancel;
    }

    /** Has the platform put together the catalog of what pays for the class or enrollment [classId]. */
    public static void getClassCatalogFeedReference(int siteId, long classId, CServiceCategoryType type,
                                                    Response.Listener<CatalogFeedReference> listener,
                                                    Response.ErrorListener errorListener) {
        // The service category goes as the enum constant's name, next to the class id.
        send(Request.Method.POST, site(siteId) + "catalog/class-feeds", CatalogFeedReference.class,
                body("classId", classId, "serviceCategoryType", type.name()), listener, errorListener);
    }

    /** Has the platform put together the catalog of what pays for an appointment. */
    public static void getAppointmentCatalogFeedReference(int siteId, AppointmentSearchDefinition definition,
                                                          Response.Listener<CatalogFeedReference> listener,
                                                          Response.ErrorListener errorListener) {
        // The whole search definition is the JSON body.
        send(Request.Method.POST, site(siteId) + "catalog/appointment-feeds", CatalogFeedReference.class, definition,
                listener, errorListener);
    }

    public static void getCart(int siteId, Response.Listener<Cart> listener, Response.ErrorListener errorListener) {
        // A bodiless GET for the client's cart at the site, parsed into Cart.
        send(Request.Method.GET, site(siteId) + "cart", Cart.class, null, listener, errorListener);
    }

    /** Gives up the client's cart: what it holds is gone. */
    public static void abandonCart(int siteId, CartAbandonReason reason, @Nullable Response.Listener<HttpResponseMessage> listener,
                                   @Nullable Response.ErrorListener errorListener) {
        // The reason object itself is the JSON body. Both listeners may be null, so the call can
        // be fired without handling its answer.
        send(Request.Method.POST, site(siteId) + "cart/abandon", HttpResponseMessage.class, reason, listener, errorListener);
    }

    public static PlatformRequest<HttpResponseMessage> createAddItemRequest(int siteId, CatalogItem item,
                                                                          Response.Listener<Object> listener,
                                                                          Response.ErrorListener errorListener) {
        // Built but not queued, so the caller must execute it. listener::onResponse adapts the
        // Object listener to the HttpResponseMessage this request parses. The body carries only
        // the catalog item's id.
        return new PlatformRequest<>(Request.Method.POST, site(siteId) + "cart/items", HttpResponseMessage.class,
                body("catalogItemId", item.getId()), listener::onResponse, errorListener);
    }

    public static PlatformRequest<HttpResponseMessage> createAddClassRequest(int siteId, int classId,
                                                                           Response.Listener<Object> listener,
                                                                           Response.ErrorListener errorListener) {
        // Same pattern as createAddItemRequest, with only the class id in the body.
        return new PlatformRequest<>(Request.Method.POST, site(siteId) + "cart/classes", HttpResponseMessage.class,
                body("classId", classId), listener::onResponse, errorListener);
    }

    public static PlatformRequest<HttpResponseMessage> createAddPackageRequest(int siteId, AddPackageToCartRequest request,
                                                                             Response.Listener<Object> listener,
                                                                             Response.ErrorListener errorListener) {
        // Same pattern, with the whole AddPackageToCartRequest as the body.
        return new PlatformRequest<>(Request.Method.POST, site(siteId) + "cart/packages", HttpResponseMessage.class,
                request, listener::onResponse, errorListener);
    }

    /** Saves the cart's package as [cartPackage] gives it. */
    public static void updateCartPackage(int siteId, CartPackage cartPackage, Response.Listener<CartPackage> listener,
                                         Response.ErrorListener errorListener) {
        // A PUT to the package's own id that sends the whole package and parses the saved package
        // back.
        send(Request.Method.PUT, site(siteId) + "cart/packages/" + cartPackage.getId(), CartPackage.class, cartPackage,
                listener, errorListener);
    }

    /** Applies a discount code (or a voucher's code) to the cart; the platform refuses a code it does not know. */
    public static void applyDiscountCode(int siteId, String code, Response.Listener<CartDiscountItem> listener,
                                         Response.ErrorListener errorListener) {
        // The code alone makes up the body, and the answer is parsed into the resulting
        // CartDiscountItem.
        send(Request.Method.POST, site(siteId) + "cart/discounts", CartDiscountItem.class, body("code", code),
                listener, errorListener);
    }

    public static void removeDiscount(int siteId, String discountId, Response.Listener<Void> listener,
                                      Response.ErrorListener errorListener) {
        // The answer is parsed as HttpResponseMessage, but the listener always receives null to
        // match its Void type. listener must not be null, because the lambda calls it directly.
        send(Request.Method.DELETE, site(siteId) + "cart/discounts/" + discountId, HttpResponseMessage.class, null,
                response -> listener.onResponse(null), errorListener);
    }

    /** Pays [amount] of the cart with [method]; the platform refuses a card it does not take. */
    public static void addPayment(int siteId, PaymentMethod method, BigDecimal amount,
                                  Response.Listener<HttpResponseMessage> listener, Response.ErrorListener errorListener) {
        // Only the payment method's id and the amount go in the body; Gson writes the BigDecimal
        // as a JSON number.
        send(Request.Method.POST, site(siteId) + "cart/payments", HttpResponseMessage.class,
                body("paymentMethodId", method.getId(), "amount", amount), listener, errorListener);
    }

    /** Checks the cart out; the platform finalizes it once it is paid. */
    public static void checkout(int siteId, ConsumerCheckoutRequest request, Response.Listener<HttpResponseMessage> listener,
                                Response.ErrorListener errorListener) {
        // The checkout request object is the whole body.
        send(Request.Method.POST, site(siteId) + "cart/checkout", HttpResponseMessage.class, request, listener, errorListener);
    }

    /** The client's stored payment method. */
    public static void getPaymentMethod(String clientId, int siteId, Response.Listener<PaymentMethod> listener,
                                        Response.ErrorListener errorListener) {
        // The client id is joined into the path below the site prefix.
        send(Request.Method.GET, site(siteId) + "clients/" + clientId + "/payment-method", PaymentMethod.class, null,
                listener, errorListener);
    }

    /** The card types the studio takes and how it prices tax. */
    public static void getPaymentConfiguration(int siteId, Response.Listener<PaymentConfiguration> listener,
                                               Response.ErrorListener errorListener) {
        // A bodiless GET below the site prefix, parsed into PaymentConfiguration.
        send(Request.Method.GET, site(siteId) + "payment-configuration", PaymentConfiguration.class, null,
                listener, errorListener);
    }

    /** The billing details a card payment asks for. */
    public static void getBillingInfoItems(Response.Listener<BillingInfoItem[]> listener, Response.ErrorListener errorListener) {
        // The only path here without the site prefix. BillingRepository calls this once and keeps
        // the items for later callers.
        send(Request.Method.GET, "sales/billing-info-items", BillingInfoItem[].class, null, listener, errorListener);
    }
}
