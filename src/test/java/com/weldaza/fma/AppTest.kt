package com.weldaza.fma

import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import app.settings2.LocationSessionStore
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.geofence.GeofenceNotifications
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.ReviewAlarmScheduler
import device.CalendarProvider
import geofencing.GeofenceManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.PlatformServer
import requests.PlatformRequest
import sales.SalesApi
import java.lang.reflect.Modifier
import java.math.BigDecimal
import java.time.Duration

/**
 * The app as it starts under Robolectric, with the platform stand-in running and seeded afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Started afresh before each test.
     */
    protected lateinit var platform: PlatformServer
    /** The device's calendar (the stand-in in stubs/). */
    protected lateinit var calendar: CalendarProvider

    @Before
    fun startPlatform() {
        platform = PlatformServer.start()
        calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        // no browser on the device: binding to a custom-tabs service finds none
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    @After
    fun stopApp() {
        // Koin is global, so it is stopped to let the next test's application start it again.
        stopKoin()
        // the app's singletons outlive the Application that Robolectric makes for each test
        listOf(LocationSessionStore::class.java, AnalyticsTracker::class.java, GeofenceManager::class.java).forEach {
            // Clearing each static instance makes the next getInstance build it anew for the
            // current Application.
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // and so do the Koin lookups kept in static fields: each looks again, in the next test's Koin
        listOf(GeofenceNotifications::class.java, ReviewAlarmScheduler::class.java).forEach {
            // The object in the static field stays. Its non-final fields are copied from a fresh
            // inject, so it resolves in the current Koin.
            val lookup = it.getDeclaredField("authWrapper").apply { isAccessible = true }.get(null)
            val fresh = KoinJavaComponent.inject<MBAuthWrapper>(MBAuthWrapper::class.java)
            lookup.javaClass.declaredFields.filter { field -> !Modifier.isFinal(field.modifiers) }
                .forEach { field -> field.isAccessible = true; field.set(lookup, field.get(fresh)) }
        }
    }

    /** The activity the app started last. */
    protected fun started(): Intent {
        // Waits for a start, then takes it, so the next call sees only later starts.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /**
     * The signed-in client buys catalog item [itemId] at [price] through the cart's checkout at the first location,
     * paying with their card on file, which the platform accepts here by this test's own call.
     */
    protected fun buyThroughCheckout(itemId: String, price: Int) {
        // Set before buying, so the card payment below is accepted.
        platform.store().setCardPaymentsAccepted(true)
        val item = PlatformRequest.GSON.fromJson("{\"id\": \"$itemId\"}", CatalogItem::class.java)
        var bought = false
        // Each call runs in the success callback of the one before: add the item, get the card,
        // add the payment, check out. There are no error callbacks, so a failure leaves bought
        // false and idleUntil times out.
        SalesApi.createAddItemRequest(1, item, {
            SalesApi.getPaymentMethod("100015", 1, { card ->
                SalesApi.addPayment(1, card, BigDecimal(price), {
                    SalesApi.checkout(1, ConsumerCheckoutRequest(null, true, null, "1"), { bought = true }, null)
                }, null)
            }, null)
        }, null).execute()
        idleUntil { bought }
    }

    /** Runs the main looper until [done] holds, while the platform's answers come in. */
    protected fun idleUntil(timeout: Duration = Duration.ofSeconds(10), done: () -> Boolean) {
        val end = System.nanoTime() + timeout.toNanos()
        while (!done()) {
            // Checked before idling, so a done that already holds returns at once. Past the
            // timeout it throws IllegalStateException.
            check(System.nanoTime() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The real sleep lets background threads deliver their answers to the looper.
            Thread.sleep(20)
        }
    }
}
