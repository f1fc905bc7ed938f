// Stand-in for the maker's Connect library (com.mindbodyonline.connect.utils): card images and money formats, the
// studio's payment configuration, and paying a cart with the payments chosen (through the platform's sales API).
package com.mindbodyonline.connect.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cards.CardTypeMapper;
import sales.SalesApi;

public final class CardImageUtils {
    /** The row of a payment method that can pay; one that is expired; one whose card type the studio does not take. */
    public static final int USABLE = 0;
    public static final int EXPIRED = 1;
    public static final int NOT_ACCEPTED = 3;

    private static PaymentConfiguration configuration;

    private CardImageUtils() {
    }

    /** Loads the studio's payment configuration, and keeps it. */
    public static void getPaymentConfiguration(int siteId, Response.Listener<PaymentConfiguration> listener,
                                               Response.ErrorListener errorListener) {
        SalesApi.getPaymentConfiguration(siteId, loaded -> {
            configuration = loaded;
            listener.onResponse(loaded);
        }, errorListener);
    }

    /** Whether the studio takes exchange cards, as its payment configuration loaded last says. */
    public static boolean isExchangeAccepted() {
        return configuration != null && configuration.isExchangeAccepted();
    }

    public static CartPackage getCartPackage(Cart cart) {
        return cart == null ? null : cart.getCartPackage();
    }

    /**
     * Pays the cart with each of [payments] in turn; [listener] hears whether all of them went through (true for
     * none to make), false at the first that the platform refuses.
     */
    public static void processPayment(Cart cart, Map<PaymentMethod, BigDecimal> payments, int siteId,
                                      Response.Listener<Boolean> listener) {
        payNext(payments.entrySet().iterator(), siteId, listener);
    }

    private static void payNext(Iterator<Map.Entry<PaymentMethod, BigDecimal>> payments, int siteId,
                                Response.Listener<Boolean> listener) {
        if (!payments.hasNext()) {
            listener.onResponse(true);
            return;
        }
        Map.Entry<PaymentMethod, BigDecimal> payment = payments.next();
        SalesApi.addPayment(siteId, payment.getKey(), payment.getValue(),
                paid -> payNext(payments, siteId, listener), refused -> listener.onResponse(false));
    }

    public static NumberFormat getCurrencyFormatter() {
        return createCurrencyFormat();
    }

    public static NumberFormat createCurrencyFormat() {
        return NumberFormat.getCurrencyInstance(Locale.getDefault());
    }

    /** Whether [method] can pay (USABLE), is EXPIRED, or is of a card type the studio does NOT_ACCEPTED. */
    public static int getIndex(PaymentConfiguration configuration, PaymentMethod method) {
        if (configuration != null && !configuration.getCreditCardRules().accepts(getCardType(method))) {
            return NOT_ACCEPTED;
        }
        return method.isExpired() ? EXPIRED : USABLE;
    }

    public static List<PaymentMethod> filterByType(List<PaymentMethod> methods, String type) {
        List<PaymentMethod> filtered = new ArrayList<>();
        for (PaymentMethod method : methods) {
            if (type.equals(method.getType())) {
                filtered.add(method);
            }
        }
        return filtered;
    }

    /** The methods that can pay first, then the expired ones, then those the studio does not take. */
    public static Comparator<PaymentMethod> sortComparator(PaymentConfiguration configuration) {
        return Comparator.comparingInt(method -> getIndex(configuration, method));
    }

    public static String getCardType(PaymentMethod method) {
        return CardTypeMapper.map(method.getCardType());
    }

    /** The image of a card of [cardType], greyed when [disabled] ([large]: the same image here). */
    public static Drawable getCardDrawable(String cardType, Context context, boolean disabled, boolean large) {
        Drawable drawable = ContextCompat.getDrawable(context, CardTypeMapper.getCardIcon(cardType)).mutate();
        drawable.setAlpha(disabled ? 97 : 255);
        return drawable;
    }
}
