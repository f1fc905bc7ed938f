/*
 * Runs the whole buy flow on one screen, with the fragment registered as all five of the
 * presenter's view callbacks. The arguments pick the starting load. A class, appointment or
 * enrollment fills the header and starts its catalog or cart; with none of them, a category's
 * catalog loads. Tapping a catalog row adds it to the cart, and showCart draws the cart's lines.
 * The first payable cart loads the billing configuration, then the client's stored method, which
 * builds the PaymentManager and the card list. The checkingOut flag decides whether a payment
 * success goes on to checkout; errors routed through showPaymentError clear it.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CatalogAdapter
import app.adapter.CreditCardAdapter
import app.adapter.SectionedAdapter
import app.booking.CartPresenter
import app.settings2.LocationSessionStore
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.util.PaymentManager
import com.weldaza.fma.util.PosCache
import com.weldaza.fma.util.VideoPlayerArgs
import com.weldaza.fma.views.fragments.dialogs.AcceptedCardsDialogFragment
import com.weldaza.fma.views.listrow.SimplePricingListRowView
import com.weldaza.fma.views.widgets.BookAndBuyHeader
import com.weldaza.fma.views.widgets.MiniContractSummaryView
import com.weldaza.spineandextremetiescenter.R
import org.koin.android.ext.android.inject
import requests.ClientRequest
import requests.toAppError
import java.math.BigDecimal
import java.util.Locale

/**
 * The buy screen: the catalog of a category (or of what pays for a class), the cart of the item chosen with its
 * discount code, the stored card, and checkout. A completed checkout ends the screen with result 555; a refusal
 * (a declined card, a code the platform does not know) stays on screen.
 */
class BuyServicesFragment : Fragment(R.layout.fragment_buy_services), CartPresenter.ItemsView, CartPresenter.CartView,
    CartPresenter.PaymentView, CartPresenter.BillingView, CartPresenter.PaymentMethodView {

    /**
     * Shared with CatalogAdapter and read for the signed-in client; showBillingConfiguration
     * stores the client here when it has to fetch one.
     */
    private val session by inject<LocationSessionStore>()
    /**
     * One presenter per fragment instance; onViewCreated attaches the views and onDestroyView
     * detaches them.
     */
    private val presenter = CartPresenter()
    /**
     * The last cart shown, or null when there is nothing to buy; buy() does nothing while it is
     * null.
     */
    private var cart: Cart? = null
    /**
     * Null until the billing configuration arrives. showCart takes its absence as the cue to load
     * billing, and the accepted-cards button does nothing until then.
     */
    private var configuration: PaymentConfiguration? = null
    /**
     * Starts with no payments, so buying a cart with a positive total shows pos_choose_card until
     * onPaymentMethodSelected replaces this.
     */
    private var paymentManager = PaymentManager(emptyList())
    private var cardAdapter: CreditCardAdapter? = null
    /**
     * The package of the last tapped catalog item, kept so that showCart can show its contract
     * summary.
     */
    private var chosenPackage: CatalogPackage? = null
    /**
     * Set by buy() and cleared by showPaymentError; onPaymentSuccess checks out only while it is
     * true.
     */
    private var checkingOut = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are attached before any load below starts, so the presenter has somewhere to
        // deliver its responses.
        presenter.setItemsView(this)
        presenter.setCartView(this)
        presenter.setPaymentView(this)
        presenter.setBillingView(this)
        presenter.setPaymentMethodView(this)

        view.findViewById<View>(R.id.remove_item).setOnClickListener { removeItem() }
        view.findViewById<View>(R.id.apply_discount).setOnClickListener {
            presenter.applyCoupon(view.findViewById<EditText>(R.id.discount_code).text.toString())
        }
        view.findViewById<View>(R.id.accepted_cards).setOnClickListener {
            configuration?.let { AcceptedCardsDialogFragment.newInstance(it).show(childFragmentManager, "AcceptedCards") }
        }
        view.findViewById<View>(R.id.buy_button).setOnClickListener { buy() }

        // With no arguments the empty bundle falls through to the else branch, which loads
        // presenter.pricingCategory.
        val args = arguments ?: Bundle()
        val classObject = args.getParcelable<ClassTypeObject>("POSServicesFragment.ARG_CLASS")
        val appointment = args.getParcelable<Appointment>("POSServicesFragment.ARG_APPOINTMENT")
        val enrollment = args.getParcelable<ClassSchedule>("BuyServicesFragment.ARG_ENROLLMENT")
        val header = view.findViewById<BookAndBuyHeader>(R.id.book_and_buy_header)
        header.visibility = if (listOfNotNull(classObject, appointment, enrollment).isEmpty()) View.GONE else View.VISIBLE
        // If more than one is given, a class wins over an appointment, and an appointment over an
        // enrollment; only the winner's header and load run.
        when {
            classObject != null -> header.initWithClass(classObject).also { presenter.ensureClassCatalogLoaded(classObject) }
            appointment != null -> header.initWithAppointment(appointment).also { presenter.ensureCatalogLoaded(appointment) }
            enrollment != null -> header.initWithEnrollment(enrollment).also { presenter.addClassToCart(enrollment) }
            else -> presenter.loadCatalogFeeds(args.getSerializable("POSServicesFragment.ARG_CATEGORY") as? ServiceCategory
                ?: presenter.pricingCategory)
        }
    }

    override fun onDestroyView() {
        // Detaches the fragment from the presenter before the view goes; callbacks that still
        // arrive also return early on a null view.
        presenter.clearListeners()
        super.onDestroyView()
    }

    override fun showItems(type: ServiceCategory, response: List<CatalogItemOrPackageContainer>) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.buy_title).text = type.name
        view.findViewById<RecyclerView>(R.id.catalog_list).adapter =
            CatalogAdapter(requireContext(), session, ArrayList(response)).apply {
                setItemClickListener(object : SectionedAdapter.ItemClickListener<CatalogItemOrPackageContainer> {
                    override fun onItemClick(item: CatalogItemOrPackageContainer) = addToCart(item)
                    override fun isSectionLocked(section: String) = false
                })
            }
    }

    private fun addToCart(item: CatalogItemOrPackageContainer) {
        // Clears any earlier error first. The package is recorded before the presenter call so the
        // showCart that follows the refresh sees it.
        showMessage(null)
        chosenPackage = item.getPackage()
        presenter.addToCart(item.item, null, item.getPackage(), object : VideoPlayerArgs.Callback {
            // A successful add only refreshes the cart state; the new cart comes back through
            // showCart.
            override fun onComplete() = presenter.refreshCartState()
            override fun onError(error: VolleyError) = showPaymentError(error)
        })
    }

    /** Gives up the cart (it holds the one item chosen) and goes back to the catalog. */
    private fun removeItem() {
        // With cart null, a tap on buy afterwards does nothing until a new cart is shown.
        presenter.abandonCart()
        cart = null
        showCartPanel(false)
    }

    private fun buy() {
        val cart = cart ?: return
        showMessage(null)
        // Set before any call, so a payment success from payCart continues to checkout.
        checkingOut = true
        when {
            // Example: a 0.00 total (signum 0) checks out without a payment; a 25.00 total with no
            // payments shows the choose-card message and clears checkingOut.
            cart.total.signum() == 0 -> presenter.checkout(null)
            paymentManager.payments.isEmpty() -> showPaymentError(Exception(getString(R.string.pos_choose_card)))
            else -> presenter.payCart(cart, paymentManager.payments)
        }
    }

    override fun showCart(response: Cart?) {
        val view = view ?: return
        // A null response leaves the previous cart and lines as they were.
        cart = response ?: return
        val lines = view.findViewById<LinearLayout>(R.id.cart_lines)
        // The lines are rebuilt from scratch on each cart, so a removed discount disappears.
        lines.removeAllViews()
        fun line(name: String, price: BigDecimal?, subtext: String? = null) =
            SimplePricingListRowView(requireContext()).also {
                it.setPricingData(name, price, subtext)
                lines.addView(it)
            }
        response.items.forEach { line(it.name, it.price) }
        response.cartPackage?.let { line(it.name, null) }
        // Each discount shows as a negative amount, and tapping its line removes it from the cart.
        response.discounts.forEach { discount ->
            line(getString(R.string.pos_discount, discount.code), discount.amount.negate(),
                getString(R.string.pos_remove_discount, discount.code)).setOnClickListener { presenter.removeDiscount(discount) }
        }
        // Only a zero total swaps the price for the "free" text.
        line(getString(R.string.pos_total), response.total)
            .takeIf { response.total.signum() == 0 }?.setPriceText(getString(R.string.pos_free))
        // The summary shows only for a contract package that has a template; otherwise it is
        // hidden.
        val contract = chosenPackage?.takeIf { it.isContract && it.contractTemplate != null }
        view.findViewById<MiniContractSummaryView>(R.id.contract_summary).run {
            contract?.let { setContractTemplate(it.contractTemplate, it.pricing.autopayPrice, Locale.getDefault(), configuration) }
            visibility = if (contract != null) View.VISIBLE else View.GONE
        }
        showCartPanel(true)
        // Only a total above zero asks for a card; a zero or negative total hides the card
        // controls.
        val paying = response.total.signum() > 0
        view.findViewById<View>(R.id.pay_with).visibility = if (paying) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.card_list).visibility = if (paying) View.VISIBLE else View.GONE
        // Example: the first 50.00 cart loads billing. After a 10.00 discount the cart reads
        // 40.00, and the first payment key is re-applied with 40.00.
        if (paying && configuration == null) {
            presenter.loadBillingInfo()
        } else if (paying) {
            // the total changed (a discount): the chosen card pays the new one
            paymentManager.payments.keys.firstOrNull()?.let { paymentManager.applyPayment(it, response.total) }
            cardAdapter?.setAmount(response.total)
        }
    }

    private fun showCartPanel(visible: Boolean) {
        val view = view ?: return
        showMessage(null)
        view.findViewById<View>(R.id.cart_panel).visibility = if (visible) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.catalog_list).visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun showBillingConfiguration(paymentConfig: PaymentConfiguration) {
        // Stored before the method loads, so the card adapter built in onPaymentMethodSelected
        // gets it.
        configuration = paymentConfig
        val client = session.client
        if (client != null) {
            presenter.loadPaymentMethod(client.id)
        } else {
            // With no client in the session, one is fetched, stored, and then used; a failure goes
            // to onPaymentError.
            ClientRequest(::onPaymentError, { response ->
                session.setClient(response.client)
                presenter.loadPaymentMethod(response.client.id)
            }, false).execute()
        }
    }

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod, clientId: String) {
        // A method that arrives with no cart shown is ignored.
        val total = cart?.total ?: return
        // Replaces any earlier manager, so only this one method can pay.
        paymentManager = PaymentManager(listOf(paymentMethod))
        cardAdapter = CreditCardAdapter(PosCache(listOf(paymentMethod), configuration, paymentManager), total) { _, _ -> }
        view?.findViewById<RecyclerView>(R.id.card_list)?.adapter = cardAdapter
    }

    override fun onPaymentSuccess() {
        // Outside of buy(), for example after a failure cleared the flag, a success only refreshes
        // the cart.
        if (checkingOut) {
            presenter.checkout(null)
        } else {
            presenter.refreshCartState()
        }
    }

    override fun onCartReady() {
        // Without an activity, the result is not set and nothing finishes.
        activity?.run {
            setResult(555)
            finish()
        }
    }

    override fun showPaymentError(err: Exception) {
        // A later payment success then refreshes the cart instead of checking out.
        checkingOut = false
        showMessage(err)
    }

    override fun showDiscountError(err: Exception) = showMessage(err)

    /**
     * A cart error is handled as a payment error and clears checkingOut; the discount, general and
     * billing errors only show their message.
     */
    override fun showCartError(error: Exception) = showPaymentError(error)

    override fun showError(err: Exception) = showMessage(err)

    override fun showBillingError(err: Exception) = showMessage(err)

    override fun onPaymentError(error: Exception) = showMessage(error)

    /**
     * The redirect is not followed; only the authentication message shows.
     */
    override fun redirectForAuthentication(redirectUrl: String) =
        showMessage(Exception(getString(R.string.pos_payment_authentication)))

    override fun onAuthenticationFailed() = showPaymentError(Exception(getString(R.string.pos_payment_authentication_failed)))

    /** Shows [error]'s message (the platform's own where it gave one), or clears the message for none. */
    private fun showMessage(error: Exception?) {
        val message = view?.findViewById<TextView>(R.id.buy_message) ?: return
        // A VolleyError is turned into the app's own error first. A null error gives null text,
        // and the message is hidden.
        message.text = ((error as? VolleyError)?.toAppError() ?: error)?.message
        message.visibility = if (error == null) View.GONE else View.VISIBLE
    }

}
