/*
 * Drives the Buy flow under Robolectric. Each test loads the location's settings into the session,
 * opens the Buy tab through More, and builds the buy screen from the intent that tab starts.
 * Checks read the screen's text and the fake platform's store; the first test flips the store's
 * card-payment switch between attempts and reads its passes list after each. A finished purchase
 * closes the buy screen with result code 555, and the tab turns that result into a completion
 * dialog.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.settings2.LocationSessionStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.fma.MoreScreenTest
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import requests.LocationInfoRequest

class BuyTest : MoreScreenTest() {
    /**
     * A getter, so every read goes back to the store and sees passes added since the last check.
     */
    private val passes get() = platform.store().list("passes")

    /** The Buy tab (in More, as Home takes a tab) with the location's settings loaded, as the splash leaves them. */
    private fun buyTab(): AppCompatActivity {
        val session = LocationSessionStore.getInstance(app).apply { setGymId("1") }
        LocationInfoRequest(null, session, {}, {}).execute()
        // Waits until the settings request has set mboSettings, so the tab opens with the
        // location's settings already in the session.
        idleUntil { session.mboSettings != null }
        return main().apply {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more_nav
            tapRow("Buy")
        }
    }

    /** Opens [category] from the Buy tab: the buy screen it starts, and the intent that started it. */
    private fun AppCompatActivity.open(category: String): Pair<BuyActivity, Intent> {
        tapRow(category)
        // Robolectric records started activities instead of launching them, so the intent is
        // waited for, taken off the queue and used to build and set up the buy screen by hand.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(BuyActivity::class.java, intent).setup().get() to intent
    }

    private fun BuyActivity.message() = findViewById<TextView>(R.id.buy_message).text.toString()

    private fun BuyActivity.buy() = findViewById<TextView>(R.id.buy_button).performClick()

    @Test
    fun aCardPaymentIsDeclinedUntilThePlatformAcceptsItThenThePassIsGivenAndTheScreenReturns555() {
        signIn()
        val tab = buyTab()
        val (buy, intent) = tab.open("Class passes")
        buy.tapRow("5 Class Pack")
        buy.tapRow("Card ending in 4242")
        buy.buy()
        // Card payments are refused until the store is told to accept them, so the first attempt
        // must end in the declined message and add no pass.
        idleUntil { buy.message() == buy.getString(R.string.pos_payment_declined) }
        assertEquals(0, passes.size())

        platform.store().setCardPaymentsAccepted(true)
        buy.buy()
        idleUntil { buy.isFinishing }
        assertEquals(555, shadowOf(buy).resultCode)
        assertEquals(5, passes[0].asJsonObject["remaining"].asInt)

        // Hands 555 back to the tab as if the buy screen had returned, which is what brings up the
        // purchase-complete dialog.
        shadowOf(tab).receiveResult(intent, 555, null)
        idleUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text?.toString() ==
                buy.getString(R.string.pos_purchase_complete)
        }
    }

    @Test
    fun aDiscountCodeTheStudioDoesNotKnowIsRefusedAndAKnownOneComesOffTheTotal() {
        signIn()
        val (buy, _) = buyTab().open("Class passes")
        buy.tapRow("10 Class Pack")
        idleUntil { buy.shown("Card ending in 4242") != null }
        val code = buy.findViewById<TextView>(R.id.discount_code)
        code.text = "SPRING50"
        buy.findViewById<TextView>(R.id.apply_discount).performClick()
        idleUntil { buy.message() == "The code SPRING50 is not valid." }

        code.text = "WELCOME10"
        buy.findViewById<TextView>(R.id.apply_discount).performClick()
        // WELCOME10 takes $15.00 off: the $135.00 total plus the $15.00 line gives $150.00 before
        // the code, a tenth of which is the discount.
        idleUntil { buy.shown("$135.00") != null }
        assertTrue(buy.shown("-$15.00") != null)
        assertFalse(buy.findViewById<View>(R.id.buy_message).isShown)

        // and it comes off again
        var discount: View = buy.shown("Remove WELCOME10")!!
        // The view holding the label may not be clickable itself, so the walk climbs parents until
        // it reaches one that takes the tap.
        while (!discount.isClickable) discount = discount.parent as View
        discount.performClick()
        idleUntil { buy.shown("-$15.00") == null }
        assertEquals(2, buy.findViewById<ViewGroup>(R.id.cart_lines).childCount)
    }

    @Test
    fun aFreeItemShowsFreeAndChecksOutWithoutACardButGivesNoPass() {
        signIn()
        val (buy, _) = buyTab().open("Studio extras")
        idleUntil { buy.shown("Free") != null }
        assertTrue(buy.shown("Home exercise kit") != null) // a package that is no contract is sold too
        buy.tapRow("Studio tour")
        idleUntil { buy.shown("Total") != null }
        // No card row is tapped: a free cart checks out without one, still closing with 555 and
        // adding no pass.
        buy.buy()
        idleUntil { buy.isFinishing }
        assertEquals(555, shadowOf(buy).resultCode)
        assertEquals(0, passes.size())
    }

    @Test
    fun signedOutTheBuyTabAsksToSignIn() {
        // There is no signIn here, so the tab shows the sign-in header in place of the categories.
        val tab = buyTab()
        idleUntil { tab.shown(tab.getString(R.string.sign_in_to_browse_header)) != null }
        assertEquals(null, tab.shown("Class passes"))
    }
}
