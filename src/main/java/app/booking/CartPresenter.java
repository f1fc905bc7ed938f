/*
 * Presenter for a booking cart that loads priced catalog items, edits the cart, takes payment and
 * checks out, using SalesApi calls whose results go to whichever nullable view interfaces are
 * attached. For an appointment or a class, the code first requests a catalog feed reference, then
 * runs a PollingTask that fetches the feed's first page and retries while the server still reports
 * it pending. Each delivered page is sorted and appended to the shared `items` list, and the whole
 * list is shown. Checkout resolves a location id through a coroutine callback, posts the checkout,
 * and then polls the cart state every 500 ms until it can continue. The views, `items`, the paging
 * fields, `pendingRequest` and `inProgress` are shared by these asynchronous callbacks.
 */
package app.booking;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.ServiceCategory;
import com.weldaza.fma.feature.location.domain.interactor.FindFirstActiveLocationIdUseCase;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.fma.util.VideoPlayerArgs;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.enums.CServiceCategoryType;
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.payments.PaymentProcessingFailure;
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest;
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartState;
import com.mindbodyonline.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterGrouping;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterPair;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogFeedReference;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.connect.utils.CardImageUtils;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Enrollment;
import com.mindbodyonline.android.util.api.model.ProgramType;
import com.mindbodyonline.domain.WorldRegionCountry;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import app.account.ClientAccount;
import app.model.Gym;

import app.error.ApiMessageException;
import app.settings2.LocationSessionStore;

import requests.ClientRequest;

import java.time.format.DateTimeFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import app.logging.Logger;

import mapper.SortOrderMapper;

import network.Cancellable;

import org.koin.java.KoinJavaComponent;

import polling.PollingTask;

import repository.BillingRepository;
import repository.CountryRepository;

import sales.SalesApi;

public class CartPresenter extends BasePresenter {

    /**
     * Receives catalog lists and load errors; while null, those results are dropped.
     */
    @Nullable
    private ItemsView itemsView;
    @Nullable
    private CartView cartView;
    @Nullable
    private PaymentView paymentView;
    @Nullable
    private BillingView billingView;
    @Nullable
    private PaymentMethodView paymentMethodView;
    @Nullable
    private CountryView countryView;

    /**
     * Client lookup started by startCheckout. It is cancelled when a newer checkout starts, and it
     * is set back to null when the lookup succeeds or fails.
     */
    @Nullable
    private ClientRequest pendingRequest;

    /**
     * Catalog items gathered across loads. The ensure*Loaded methods start a load only while this
     * is empty, and every page is appended, so it must be cleared before a different catalog is
     * loaded.
     */
    private ArrayList<CatalogItemOrPackageContainer> items = new ArrayList<>();

    /**
     * Paging state for loadCatalogFeeds. While this time is still in the future, the next call
     * fetches the following page of catalogFeedId instead of starting a new search.
     */
    private Calendar expirationDate;
    private CatalogFeedResponse catalogFeedResponse;
    private String catalogFeedId;

    /**
     * refreshCart does nothing while this is true; completeCheckout sets it to false before it
     * schedules a refresh.
     */
    private boolean inProgress = false;

    public void setItemsView(@Nullable ItemsView itemsView) {
        this.itemsView = itemsView;
    }

    @Nullable
    public ItemsView getItemsView() {
        return itemsView;
    }

    public void setCartView(@Nullable CartView cartView) {
        this.cartView = cartView;
    }

    public void setPackageView(@Nullable PackageView packageView) {
    }

    public void setFeatureView(@Nullable FeatureView featureView) {
    }

    public void setDiscountView(@Nullable DiscountView discountView) {
    }

    public void setPaymentView(@Nullable PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    public void setBillingView(@Nullable BillingView billingView) {
        this.billingView = billingView;
    }

    public void setPaymentMethodView(@Nullable PaymentMethodView paymentMethodView) {
        this.paymentMethodView = paymentMethodView;
    }

    public void setCountryView(@Nullable CountryView countryView) {
        this.countryView = countryView;
    }

    /**
     * Detaches every view this presenter holds. Responses that arrive later then skip the view
     * updates that are guarded by null checks.
     */
    @Override
    public void clearListeners() {
        super.clearListeners();

        setItemsView(null);
        setCartView(null);
        setPackageView(null);
        setCountryView(null);
        setPaymentMethodView(null);
        setDiscountView(null);
        setBillingView(null);
        setFeatureView(null);
        setPaymentView(null);
    }

    /**
     * Clears the paging state as well as the items. The next loadCatalogFeeds then runs a fresh
     * search from skip 0, and the ensure*Loaded methods start a new load.
     */
    public void resetCatalog() {
        catalogFeedResponse = null;
        expirationDate = null;
        catalogFeedId = null;
        clearCatalogItems();
    }

    // Pricing options doesn't have category so need to make one
    public ServiceCategory getPricingCategory() {
        // Category id 0 with the localized pricing-options title and ProgramType.OTHER. It is
        // passed to ItemsView.showItems as the heading for loaded items.
        return new ServiceCategory(0, Application.getApplication().getString(R.string.profile_myaccount_pricing_options), ProgramType.OTHER.name(), true);
    }

    public void clearCatalogItems() {
        this.items.clear();
    }

    /**
     * Abandons the current cart.
     */
    public void abandonCart() {
        // Integer.parseInt throws NumberFormatException if the stored site id is not numeric. Both
        // listeners are null here, so the outcome of the abandon is not reported.
        int siteId =
                Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());

        SalesApi.abandonCart(siteId, new CartAbandonReason(), null, null);
    }

    /**
     * Starts loading the catalog items for the appointment if none are loaded yet.
     *
     * @return false if a catalog load was started, true if items are already loaded.
     */
    public boolean ensureCatalogLoaded(@NonNull Appointment appointment) {
        final ServiceCategory serviceCategory = getPricingCategory();

        // An empty list is the only trigger for a load. When items are already present, nothing is
        // requested and the caller is told so by the true return.
        if (this.items.size() == 0) {
            Response.ErrorListener errorListener = this::reportLoadError;
            final int siteId =
                    StringUtils.toInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());
            //search for refs

            AppointmentSearchDefinition appointmentSearchDefinition = buildAppointmentSearch(appointment);

            // The reference callback wraps the feed fetch in a PollingTask. deliverCatalogFeed
            // calls batch.retry while the response is still pending, and passes the page on once
            // it is ready.
            SalesApi.getAppointmentCatalogFeedReference(siteId, appointmentSearchDefinition, (reference) -> {
                PollingTask batch = new PollingTask();
                batch.setAction(() -> loadCatalogFeed(batch, siteId, reference, serviceCategory, errorListener));
                batch.start();
            }, errorListener);

            return false;
        }

        return true;
    }

    /**
     * Works like ensureCatalogLoaded but searches by class id. The category type is Enrollment
     * when the object is an Enrollment and Class otherwise. It returns false when a load starts
     * and true when items already exist. Contract packages are left out because the page is added
     * with buyNow true.
     */
    public boolean ensureClassCatalogLoaded(@NonNull ClassTypeObject classTypeObject) {
        CServiceCategoryType serviceCategoryType =
                classTypeObject instanceof Enrollment ? CServiceCategoryType.Enrollment
                        : CServiceCategoryType.Class;
        final ServiceCategory serviceCategory = getPricingCategory();

        if (this.items.size() == 0) {
            Response.ErrorListener errorListener = this::reportClassLoadError;
            final int siteId =
                    StringUtils.toInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());

            SalesApi.getClassCatalogFeedReference(siteId, classTypeObject.getId(), serviceCategoryType, (reference) -> {
                PollingTask batch = new PollingTask();
                batch.setAction(() -> loadClassCatalogFeed(batch, siteId, reference, serviceCategory, errorListener));
                batch.start();
            }, errorListener);

            return false;
        }

        return true;
    }

    /**
     * Shared by the reference request and the feed fetch of the appointment load, so a failure at
     * either step reaches the items view.
     */
    private void reportLoadError(VolleyError error) {
        if (getItemsView() != null) {
            getItemsView().showError(error);
        }
    }

    /**
     * Error path for the class catalog load; failures at either request step end up here.
     */
    private void reportClassLoadError(VolleyError error) {
        if (getItemsView() != null) {
            getItemsView().showError(error);
        }
    }

    /**
     * Loads one page of catalog items for a category, adding filters before the location id is
     * known. The first filter matches either the category id or, when the id is 42096, packages
     * that have a contract. A location filter is added only when the current account has a
     * non-zero location id. The request itself is sent once FindFirstActiveLocationIdUseCase
     * resumes the continuation.
     */
    public void loadCatalogFeeds(ServiceCategory serviceCategory) {
        ODataFilters oDataFilters = new ODataFilters();

        Integer serviceCategoryId = serviceCategory.getId();
        //Filter packages with contract separately from other packages
        if (serviceCategoryId != null && serviceCategoryId == 42096) {
            oDataFilters.addOrSet(
                    new FilterGrouping(ODataFilters.Operator.AND)
                            .add(new FilterPair("ItemType", ODataFilters.FilterType.EQ, "Package"))
                            .add(new FilterPair("HasContract", ODataFilters.FilterType.EQ, true))
            );
        } else {
            oDataFilters.addOrSet(new FilterPair("ServiceCategoryId", ODataFilters.FilterType.EQ, serviceCategoryId));
        }

        //Filter by the assigned location of a client
        Gym gym = Application.getApplication().findCurrentAccount();
        Integer gymId = gym != null ? gym.getLocationId() : null;
        if (gymId != null && gymId != 0) {
            oDataFilters.addOrSet(new FilterPair("UsedAtLocationId", ODataFilters.FilterType.EQ, gymId));
        }

        FindFirstActiveLocationIdUseCase findFirstActiveLocationIdUseCase =
                KoinJavaComponent.<FindFirstActiveLocationIdUseCase>inject(FindFirstActiveLocationIdUseCase.class).getValue();
        // Kotlin resumes a continuation with a Result.Failure on error, and with the raw Long on
        // success; that is why the value is checked before the cast below.
        Continuation<Long> locationIdRequestCallback = new Continuation<Long>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object locationIdValue) {
                Response.Listener<CatalogFeedResponse> responseListener = this::onFeedLoaded;
                Response.ErrorListener errorListener = this::onFeedError;
                if (locationIdValue instanceof kotlin.Result.Failure) {
                    if (getItemsView() != null) {
                        getItemsView().showError(failureOf(locationIdValue));
                    }
                    return;
                }
                int locationId = ((Long) locationIdValue).intValue();

                // Continues paging while the cached feed has not expired. For example, a previous
                // response at skip 0 gives skip 50, and the response after that gives skip 100.
                // Otherwise a new search starts at skip 0 with a page size of 50.
                if (catalogFeedResponse != null && expirationDate != null && expirationDate.after(Calendar.getInstance())) {
                    int skip = catalogFeedResponse.getSkip() + 50;
                    SalesApi.getCatalogFeed(locationId, catalogFeedId, skip, 50, responseListener, errorListener);
                } else {
                    SalesApi.searchCatalogFeed(locationId, oDataFilters, null, 0, 50, responseListener, errorListener);
                }
            }

            // Keeps the response so that the next call can compute the next skip. The expiration
            // time and feed id are kept from earlier responses when a new response lacks them.
            // Items are appended with buyNow false, so contract packages stay in the list.
            private void onFeedLoaded(@NonNull CatalogFeedResponse response) {
                catalogFeedResponse = response;

                if (response.getExpirationDate() != null) {
                    expirationDate = response.getExpirationDate();
                }
                if (response.getCatalogFeedId() != null) {
                    catalogFeedId = response.getCatalogFeedId();
                }
                addCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(response),
                        serviceCategory,
                        false);
            }

            private void onFeedError(@NonNull VolleyError error) {
                if (getItemsView() != null) {
                    getItemsView().showError(error);
                }
            }
        };
        findFirstActiveLocationIdUseCase.invoke(locationIdRequestCallback);
    }

    /**
     * Runs as the PollingTask action, so it may run again on retry. Each ready response is stamped
     * with the reference's feed id and expiry before its items are added.
     */
    private void loadCatalogFeed(PollingTask batch, int siteId, @NonNull CatalogFeedReference reference, ServiceCategory serviceCategory, Response.ErrorListener errorListener) {
        Response.Listener<CatalogFeedResponse> responseListener = response -> onCatalogFeedLoaded(reference, serviceCategory, response);
        fetchCatalogFeed(batch, siteId, reference.getCatalogFeedId(), responseListener, errorListener);
    }

    /**
     * A null response is still passed to CartItemUtil and addCatalogItems, so the view is
     * refreshed with the current list even then.
     */
    private void onCatalogFeedLoaded(@NonNull CatalogFeedReference reference, ServiceCategory serviceCategory, @Nullable CatalogFeedResponse response) {
        if (response != null) {
            response.setCatalogFeedId(reference.getCatalogFeedId());
            response.setExpirationTime(reference.getExpiresIn(), 30);
        }

        addCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(response),
                serviceCategory,
                true);
    }

    private void loadClassCatalogFeed(PollingTask batch, int siteId, @NonNull CatalogFeedReference reference, ServiceCategory serviceCategory, Response.ErrorListener errorListener) {
        Response.Listener<CatalogFeedResponse> responseListener =
                response -> onClassCatalogFeedLoaded(reference, serviceCategory, response);

        fetchCatalogFeed(batch, siteId, reference.getCatalogFeedId(), responseListener,
                errorListener);
    }

    private void onClassCatalogFeedLoaded(@NonNull CatalogFeedReference reference,
                                          ServiceCategory serviceCategory,
                                          @Nullable CatalogFeedResponse response) {
        if (response != null) {
            response.setCatalogFeedId(reference.getCatalogFeedId());
            response.setExpirationTime(reference.getExpiresIn(),
                    30);
        }

        addCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(response), serviceCategory,
                true);
    }

    /**
     * The sort order comes from the location config, with PRICE_ASC used when there is none. The
     * DEALS_FIRST comparator wraps that order, and the incoming list is sorted in place. When
     * buyNow is true, contract packages are skipped. The view always receives the whole
     * accumulated list, so if 50 items are held and a page of 50 arrives, showItems gets 100.
     */
    private void addCatalogItems(List<CatalogItemOrPackageContainer> catalogItems,
                                 ServiceCategory serviceCategory, boolean buyNow) {

        final ClientAccount clientAccount =
                Application.getApplication().getCredentialsManager().getLocationConfig();
        final CatalogFeedItemPackageSortOrder sortOrder =
                clientAccount == null ? CatalogFeedItemPackageSortOrder.PRICE_ASC :
                        SortOrderMapper.toSortOrder(clientAccount);

        // Catalog feed item sorting based on sort order from clientAccount
        Collections.sort(catalogItems,
                CatalogFeedItemPackageSortOrder.DEALS_FIRST.getComparator(sortOrder.getComparator()));

        for (CatalogItemOrPackageContainer catalogItem : catalogItems) {
            if (catalogItem.getPackage() != null
                    && buyNow && catalogItem.getPackage().isContract()) {
                continue;
            }
            this.items.add(catalogItem);
        }

        if (getItemsView() != null) {
            getItemsView().showItems(serviceCategory, this.items);
        }
    }

    /**
     * Always requests the first page, skip 0 and take 50, of the given feed. Every response is
     * routed through deliverCatalogFeed so that a pending feed triggers a retry of the batch.
     */
    private static Cancellable<CatalogFeedResponse> fetchCatalogFeed(
            PollingTask batch, int siteId, String catalogFeedId,
            Response.Listener<CatalogFeedResponse> responseListener,
            Response.ErrorListener errorListener) {
        Response.Listener<CatalogFeedResponse> onResponse =
                catalogFeed -> deliverCatalogFeed(batch, responseListener, catalogFeed);

        return SalesApi.getCatalogFeed(siteId, catalogFeedId, 0, 50, onResponse,
                errorListener);
    }

    /**
     * A pending feed is not passed on; the batch retries, and only a finished feed reaches the
     * listener.
     */
    private static void deliverCatalogFeed(
            PollingTask batch,
            Response.Listener<CatalogFeedResponse> listener,
            @NonNull CatalogFeedResponse catalogFeed) {
        if (catalogFeed.requestPending()) {
            batch.retry();
        } else {
            listener.onResponse(catalogFeed);
        }
    }

    /**
     * The current cart is abandoned first, and the items are added only after that succeeds. Any
     * mix of item, class and package may be given, each null one is skipped, and a failed abandon
     * goes to the payment view.
     */
    public void addToCart(@Nullable CatalogItem catalogItem, @Nullable Long classId,
                          @Nullable CatalogPackage catalogPackage,
                          VideoPlayerArgs.Callback builder) {
        final int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());
        final CartAbandonReason request = new CartAbandonReason();
        SalesApi.abandonCart(siteId, request,
                response -> addItemsToCart(builder, catalogItem, siteId, classId, catalogPackage, response),
                this::reportAddToCartError);
    }

    private static void addItemsToCart(VideoPlayerArgs.Callback builder, @Nullable CatalogItem catalogItem,
                                       int siteId, @Nullable Long classId,
                                       @Nullable CatalogPackage catalogPackage,
                                       @NonNull HttpResponseMessage response) {
        // The add requests are queued on one VideoPlayerArgs built from the caller's callback, in
        // the order item, class, package. Each request uses that object's listener and error
        // listener.
        final VideoPlayerArgs args = new VideoPlayerArgs(builder);

        if (catalogItem != null) {
            args.enqueue(SalesApi.createAddItemRequest(siteId, catalogItem, args.getListener(), args.getErrorListener()));
        }

        if (classId != null) {
            args.enqueue(SalesApi.createAddClassRequest(siteId, classId.intValue(), args.getListener(), args.getErrorListener()));
        }

        if (catalogPackage != null) {
            final AddPackageToCartRequest addPackageRequest =
                    new AddPackageToCartRequest();
            addPackageRequest.setCatalogPackage(catalogPackage);
            args.enqueue(SalesApi.createAddPackageRequest(siteId, addPackageRequest, args.getListener(),
                    args.getErrorListener()));
        }
    }

    private void reportAddToCartError(VolleyError err) {
        if (paymentView != null) {
            paymentView.showPaymentError(err);
        }
    }

    /**
     * Sends the package update; success and failure are both reported through the payment view.
     */
    public void addPackageToCart(CartPackage cartPackage) {
        final int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());

        SalesApi.updateCartPackage(siteId, cartPackage, this::onPackageAdded, this::reportPackageError);
    }

    private void onPackageAdded(CartPackage response) {
        if (paymentView != null) {
            paymentView.onPaymentSuccess();
        }
    }

    private void reportPackageError(VolleyError err) {
        if (paymentView != null) {
            paymentView.showPaymentError(err);
        }
    }

    public void removeDiscount(CartDiscountItem discountItem) {
        // A null discount means there is nothing to remove, so success is reported without any
        // request.
        if (discountItem != null) {
            final int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());
            final String discountId = discountItem.getId();
            SalesApi.removeDiscount(siteId,
                    discountId, this::onDiscountRemoved, this::reportDiscountError);
        } else {
            if (paymentView != null) {
                paymentView.onPaymentSuccess();
            }
        }
    }

    private void reportDiscountError(VolleyError err) {
        if (paymentView != null) {
            paymentView.showPaymentError(err);
        }
    }

    /**
     * Resolves the first active location id, then posts a consumer checkout whose location field
     * is that id as a string. The same id, narrowed from Long to int, is the siteId of the
     * request. Success leads to completeCheckout; failure goes to the cart view.
     */
    public void checkout(final String payInPersonPaymentMethodId) {
        Continuation<Long> locationIdRequestCallback = new Continuation<Long>() {

            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object locationId) {
                if (locationId instanceof kotlin.Result.Failure) {
                    // Failures from the location lookup are logged and also shown on the cart
                    // view.
                    Exception exception = failureOf(locationId);
                    Logger.error(exception);
                    cartView.showCartError(exception);
                } else {
                    final int siteId = (int) (long) locationId;

                    final ConsumerCheckoutRequest request =
                            new ConsumerCheckoutRequest(
                                    null,
                                    true,
                                    payInPersonPaymentMethodId,
                                    "" + locationId
                            );
                    SalesApi.checkout(siteId, request, response -> completeCheckout(),
                            error -> reportCartError(error));
                }
            }

            // Clears inProgress so that refreshCart is not skipped, then polls the cart state
            // after 500 ms. The no-argument Handler posts to the looper of the calling thread.
            private void completeCheckout() {
                inProgress = false;
                Handler handler = new Handler();
                handler.postDelayed(() -> refreshCart(), 500);
            }

        };
        FindFirstActiveLocationIdUseCase findLocationIdUseCase =
                KoinJavaComponent.<FindFirstActiveLocationIdUseCase>inject(FindFirstActiveLocationIdUseCase.class).getValue();
        findLocationIdUseCase.invoke(locationIdRequestCallback);
    }

    /**
     * A bad code is reported through showDiscountError rather than the general payment error, so
     * the view can show it beside the coupon field.
     */
    public void applyCoupon(String coupon) {
        int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());
        SalesApi.applyDiscountCode(siteId, coupon, this::onDiscountApplied, this::onDiscountFailed);
    }

    /**
     * Only loads the catalog for the class; nothing is added to the cart here. The schedule id is
     * wrapped in an Enrollment, so the search uses the Enrollment category, and nothing happens
     * while items are already loaded.
     */
    public void addClassToCart(@NonNull ClassSchedule classSchedule) {
        final Enrollment enrollment = new Enrollment();
        enrollment.setId(classSchedule.getId());
        ensureClassCatalogLoaded(enrollment);
    }

    /**
     * Retrieves the client's payment method.
     *
     * @param clientId The client identifier
     */
    public void loadPaymentMethod(@NonNull String clientId) {

        // The client id is carried into the success callback and handed to the view together with
        // the loaded method.
        final int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());

        SalesApi.getPaymentMethod(clientId, siteId,
                paymentMethod -> this.onPaymentMethodLoaded(clientId, paymentMethod),
                this::onPaymentMethodError);
    }

    /**
     * Shows the fetched cart on the payment view. Unlike refreshCart, it does not act on the cart
     * state.
     */
    public void refreshCartState() {
        final int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());
        SalesApi.getCart(siteId, this::onCartLoaded, this::onCartError);
    }

    /**
     * onCountriesLoaded also works out which country belongs to the current location, so the view
     * can preselect it.
     */
    public void loadCountries() {
        CountryRepository
                .getInstance()
                .getCountries(this::onCountriesLoaded, this::onCountriesError);
    }

    /**
     * Runs in two steps: the payment configuration is fetched first, then the billing info items.
     * Their ids are assigned into that configuration before it is shown.
     */
    public void loadBillingInfo() {
        final int siteId =
                Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());

        CardImageUtils.getPaymentConfiguration(siteId, this::requestBillingInfoIds, this::reportBillingError);
    }

    /**
     * When the cart holds a package, the package is updated first and the payment runs only after
     * that succeeds, with a PackagePaymentListener. Otherwise the payment runs at once with a
     * CartPaymentListener. A failed package update is shown as a payment error.
     */
    public void payCart(final Cart cart, @NonNull final Map<PaymentMethod, BigDecimal> payments) {
        final int siteId =
                Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());

        final CartPackage cartPackage = CardImageUtils.getCartPackage(cart);
        if (cartPackage != null) {
            SalesApi.updateCartPackage(siteId, cartPackage,
                    response -> payWithCart(cart, payments, siteId, response),
                    this::reportPaymentError);
        } else {
            CardImageUtils.processPayment(cart, payments, siteId,
                    new CartPaymentListener(this));
        }
    }

    private void payWithCart(Cart cart, @NonNull Map<PaymentMethod, BigDecimal> payments, int siteId,
                             CartPackage cartPackage) {
        CardImageUtils.processPayment(cart, payments, siteId,
                new PackagePaymentListener(this));
    }

    /**
     * Static entry that hands a payment confirmation to the given presenter. It ends in
     * reportPaymentOutcome, the same as confirmPackage.
     */
    public static void confirmPayment(CartPresenter presenter, Boolean isConfirmed) {
        presenter.onPaymentConfirmed(isConfirmed);
    }

    /**
     * Static entry for a package confirmation; its outcome is reported exactly like a payment
     * confirmation.
     */
    public static void confirmPackage(CartPresenter presenter, Boolean isConfirmed) {
        presenter.onCartUpdated(isConfirmed);
    }

    private void onPaymentConfirmed(final Boolean response) {
        reportPaymentOutcome(response);
    }

    /** The payment went through, or it is refused: a declined payment ends there. */
    private void reportPaymentOutcome(Boolean paid) {
        // Boolean.TRUE.equals counts both null and false as declined, so a null result shows the
        // declined message instead of failing on unboxing.
        if (paymentView != null && Boolean.TRUE.equals(paid)) {
            paymentView.onPaymentSuccess();
        } else if (paymentView != null) {
            paymentView.showPaymentError(new ApiMessageException(Application.getApplication().getString(R.string.pos_payment_declined)));
        }
    }

    private void reportPaymentError(VolleyError err) {
        if (paymentView != null) {
            paymentView.showPaymentError(err);
        }
    }

    private void onCartUpdated(Boolean response) {
        reportPaymentOutcome(response);
    }

    /**
     * Passes the cart on unchanged, including null.
     */
    private void onCartLoaded(@Nullable Cart response) {
        if (paymentView != null) {
            paymentView.showCart(response);
        }
    }

    private void onCartError(@Nullable VolleyError error) {
        if (paymentView != null) {
            paymentView.showPaymentError(error);
        }
    }

    /**
     * One step of the checkout polling loop. The fetched cart goes to handleCartState, which may
     * schedule this method again.
     */
    private void refreshCart() {
        if (inProgress) {
            return;
        }
        final int siteId = Integer.parseInt(Application.getApplication().getCredentialsManager().getGymInfo().getSiteId());
        SalesApi.getCart(siteId, this::handleCartState, this::reportCartError);
    }

    private void onDiscountApplied(@Nullable CartDiscountItem response) {
        if (paymentView != null) {
            paymentView.onPaymentSuccess();
        }
    }

    private void onDiscountFailed(@Nullable VolleyError err) {
        if (paymentView != null) {
            paymentView.showDiscountError(err);
        }
    }

    private void onDiscountRemoved(Void response) {
        if (paymentView != null) {
            paymentView.onPaymentSuccess();
        }
    }

    /**
     * Drives checkout from the cart state. OrderCreated and Locked poll again after 500 ms with no
     * limit, so the loop ends only when the state changes. Created, Creating and Finalized go on
     * to startCheckout. The authentication states are passed to the cart view, and any other
     * state, a null state or a null cart becomes an error.
     */
    private void handleCartState(@Nullable final Cart cart) {
        if (cart != null) {
            CartState cartState = cart.getState();
            if (cartState != null) {
                Logger.debug("State of cart: %s (%d)", cartState.name(), cart.getState().ordinal());

                switch (cartState) {
                    case OrderCreated:
                    case Locked: // Wait and refresh
                        Handler handler = new Handler();
                        handler.postDelayed((Runnable) () -> refreshCart(), 500);
                        break;
                    case Created:
                    case Creating:
                    case Finalized:
                        // Proceed to checkout
                        startCheckout();
                        break;
                    case PaymentAuthenticationRequired:
                        // Pass the first authentication redirectUrl to CartView
                        Collection<PaymentProcessingFailure> paymentProcessingFailures = cart.getPaymentProcessingFailures().values();
                        // Uses only the first failure that has a redirect URL, in the iteration
                        // order of the failure map. If the cart view is null, no redirect happens.
                        for (PaymentProcessingFailure failure : paymentProcessingFailures) {
                            if (cartView != null && failure.getAuthenticationRedirectUrl() != null) {
                                cartView.redirectForAuthentication(failure.getAuthenticationRedirectUrl());
                                break;
                            }
                        }
                        break;
                    case PaymentAuthenticationFailed:
                        if (cartView != null) {
                            cartView.onAuthenticationFailed();
                        }
                        break;
                    default:
                        if (cartView != null) {
                            cartView.showCartError(
                                    new VolleyError("Cart state: " + cart.getState().toString())
                            );
                        }
                        break;
                }
                return;
            }
            if (cartView != null) {
                cartView.showCartError(new VolleyError("Cart State is [null]"));
            }
            return;
        }
        if (cartView != null) {
            cartView.showCartError(new VolleyError("Null cart returned"));
        }
    }

    private void reportCartError(VolleyError err) {
        if (cartView != null) {
            cartView.showCartError(err);
        }
    }

    /**
     * The configuration from the first request is captured, so that the billing item ids can be
     * assigned into it when the second request returns.
     */
    private void requestBillingInfoIds(PaymentConfiguration paymentConfig) {
        BillingRepository.getInstance().getBillingInfoItems()
                .load((response) -> onBillingInfoReceived(paymentConfig, response),
                        (error) -> onBillingInfoFailed(error));
    }

    private void reportBillingError(VolleyError error) {
        if (this.billingView != null) {
            this.billingView.showBillingError(error);
        }
    }

    private void onBillingInfoFailed(VolleyError error) {
        if (this.billingView != null) {
            this.billingView.showBillingError(error);
        }
    }

    /**
     * Updates the configuration in place before showing it, so the view sees it with the billing
     * item ids already set.
     */
    private void onBillingInfoReceived(PaymentConfiguration paymentConfig, BillingInfoItem[] response) {
        paymentConfig.assignBillingInfoItemIds(response);
        if (this.billingView != null) {
            this.billingView.showBillingConfiguration(paymentConfig);
        }
    }

    private void onPaymentMethodError(VolleyError error) {
        if (this.paymentMethodView != null) {
            this.paymentMethodView.onPaymentError(error);
        }
    }

    /**
     * Clears the pending request first, so a later startCheckout has nothing to cancel. The
     * fetched client is then stored before the view is told the cart is ready.
     */
    private void onClientFetched(LocationSessionStore credentialsManager, @Nullable GetClientsResponse response) {
        pendingRequest = null;

        credentialsManager.setClient(response.getClient());

        if (cartView != null) {
            cartView.onCartReady();
        }
    }

    /**
     * A failed client lookup still signals onCartReady; the error itself is not shown to any view.
     */
    private void onClientFetchError(VolleyError error) {
        pendingRequest = null;
        if (cartView != null) {
            cartView.onCartReady();
        }
    }

    private void onPaymentMethodLoaded(String clientId, PaymentMethod paymentMethod) {
        if (paymentMethodView != null) {
            paymentMethodView.onPaymentMethodSelected(paymentMethod, clientId);
        }
    }

    /** The error that a Kotlin continuation's failed [result] carries. */
    private static Exception failureOf(Object result) {
        Throwable error = ((kotlin.Result.Failure) result).exception;
        // A Throwable that is not an Exception, such as an Error, is wrapped so that it fits the
        // Exception-typed view and logger calls.
        return error instanceof Exception ? (Exception) error : new Exception(error);
    }

    /**
     * Reached when the cart is ready for checkout. Any earlier client lookup is cancelled, so only
     * one is in flight at a time. Without a stored client, the client is fetched and stored before
     * onCartReady; otherwise onCartReady is called at once.
     */
    private void startCheckout() {
        final LocationSessionStore manager = Application.getApplication().getCredentialsManager();

        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (manager.getClient() == null) {
            pendingRequest = new ClientRequest(this::onClientFetchError,
                    response -> this.onClientFetched(manager, response), false);

            pendingRequest.execute();
        } else {
            if (cartView != null) {
                cartView.onCartReady();
            }
        }
    }

    /**
     * Builds the catalog search for an appointment. The start time and session type are always
     * read, while the end time, staff and location are set only when present. Times use
     * ISO_LOCAL_DATE_TIME, the form yyyy-MM-ddTHH:mm:ss with no offset, and the staff id is
     * narrowed to int.
     */
    private AppointmentSearchDefinition buildAppointmentSearch(@NonNull Appointment appt) {
        final AppointmentSearchDefinition appointmentSearchDefinition =
                new AppointmentSearchDefinition();
        DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
        appointmentSearchDefinition.setStart(appt.getLocalStartDateTime().format(formatter));
        if (appt.getLocalEndDateTime() != null) {
            appointmentSearchDefinition.setEnd(appt.getLocalEndDateTime().format(formatter));
        }
        if (appt.getStaff() != null) {
            appointmentSearchDefinition.setStaffId((int) appt.getStaff().getId());
        }
        if (appt.getLocation() != null) {
            appointmentSearchDefinition.setLocationId(appt.getLocation().getId());
        }
        appointmentSearchDefinition.setSessionTypeId(appt.getSessionType().getId());
        return appointmentSearchDefinition;
    }

    private void onCountriesError(VolleyError volleyError) {
        if (this.countryView != null) {
            this.countryView.showCountryError(volleyError);
        }
    }

    /**
     * The location's country index is computed only while a view is attached to receive it.
     */
    private void onCountriesLoaded(List<WorldRegionCountry> response) {
        if (this.countryView != null) {
            int locationCountryIndex = CountryRepository.getLocationCountryIndex(response);
            this.countryView.showCountries(response, locationCountryIndex);
        }
    }

    /**
     * Callbacks for the checkout stage, driven by checkout, handleCartState and startCheckout.
     */
    public interface CartView {

        void showCartError(Exception error);

        void onCartReady();

        void redirectForAuthentication(String redirectUrl);

        void onAuthenticationFailed();

    }

    public interface PackageView extends ErrorView {
    }

    public interface FeatureView {
    }

    /**
     * showItems always receives the full accumulated list, not just the page that was just loaded.
     */
    public interface ItemsView extends ErrorView {
        void showItems(ServiceCategory type, List<CatalogItemOrPackageContainer> response);
    }

    public interface DiscountView extends ErrorView {
    }

    /**
     * onPaymentSuccess also signals a package update, an applied or removed discount, and a paid
     * cart. showCart receives the result of refreshCartState.
     */
    public interface PaymentView {
        void showPaymentError(Exception err);

        void showDiscountError(Exception err);

        void showCart(Cart response);

        void onPaymentSuccess();
    }

    /**
     * Receives the payment configuration once its billing item ids are assigned, or the error from
     * either of the two requests.
     */
    public interface BillingView {
        void showBillingError(Exception err);

        void showBillingConfiguration(PaymentConfiguration paymentConfig);
    }

    /**
     * Receives the loaded payment method together with the client id it was requested for.
     */
    public interface PaymentMethodView {

        void onPaymentMethodSelected(PaymentMethod paymentMethod, String clientId);

        void onPaymentError(Exception error);
    }

    /**
     * showCountries receives the full list plus the index of the current location's country.
     */
    public interface CountryView {

        void showCountryError(Exception volleyError);

        void showCountries(List<WorldRegionCountry> response, int locationCountryIndex);
    }

    /**
     * Shared error callback for the views that only report errors; ItemsView uses it for catalog
     * load failures.
     */
    public interface ErrorView {
        void showError(Exception err);
    }

}
