package com.weldaza.fma

import android.os.Looper
import app.settings2.LocationSessionStore
import com.weldaza.fma.util.AnalyticsTracker
import geofencing.GeofenceManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.PlatformServer
import java.time.Duration

/**
 * The app as it starts under Robolectric, with the platform stand-in running and seeded afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var platform: PlatformServer

    @Before
    fun startPlatform() {
        platform = PlatformServer.start()
    }

    @After
    fun stopApp() {
        stopKoin()
        // the app's singletons outlive the Application that Robolectric makes for each test
        listOf(LocationSessionStore::class.java, AnalyticsTracker::class.java, GeofenceManager::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Runs the main looper until [done] holds, while the platform's answers come in. */
    protected fun idleUntil(timeout: Duration = Duration.ofSeconds(10), done: () -> Boolean) {
        val end = System.nanoTime() + timeout.toNanos()
        while (!done()) {
            check(System.nanoTime() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
