package repository;

import com.android.volley.Response;
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem;

import sales.SalesApi;

/**
 * The billing details a card payment asks for, loaded from the platform once and kept.
 */
public final class BillingRepository {
    private static BillingRepository instance;

    private BillingInfoItem[] billingInfoItems;

    /** Loads a value, or hands on the one loaded before. */
    public interface Source<T> {
        void load(Response.Listener<T> listener, Response.ErrorListener errorListener);
    }

    private BillingRepository() {
    }

    /**
     * One instance per process, made on the first call. Synchronized so that two threads cannot
     * make two.
     */
    public static synchronized BillingRepository getInstance() {
        if (instance == null) {
            instance = new BillingRepository();
        }
        return instance;
    }

    public Source<BillingInfoItem[]> getBillingInfoItems() {
        return (listener, errorListener) -> {
            // Once loaded, the same array is handed out with no request. A failed load stores
            // nothing, so the next call asks again.
            if (billingInfoItems != null) {
                listener.onResponse(billingInfoItems);
                return;
            }
            SalesApi.getBillingInfoItems(items -> {
                billingInfoItems = items;
                listener.onResponse(items);
            }, errorListener);
        };
    }
}
