/*
 * Runs SplashActivity under Robolectric through its first dialog and checks what follows. With a
 * reachable platform the main activity starts, and a pause and resume while loading raises no
 * second dialog. A platform address with nothing listening ends in the network error message.
 */
package com.weldaza.fma.feature.splash

import android.app.AlertDialog as PlatformAlertDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.weldaza.fma.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

class SplashActivityTest : AppTest() {

    /**
     * The cast is nullable, so a wait can run before any dialog exists.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** The splash asks about Play services first (none under Robolectric); OK goes on to load the studio. */
    private fun startSplash() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { latestDialog()?.isShowing == true }
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun freshInstallLoadsTheStudioAndOpensTheMainScreen() {
        startSplash()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in started the
        // first time it is non-null.
        idleUntil { application.nextStartedActivity?.also { started = it } != null }

        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", started!!.component!!.className)
    }

    @Test
    fun comingBackToTheSplashWhileTheStudioLoadsAsksNothingAgain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { latestDialog()?.isShowing == true }
        val asked = latestDialog()!!
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A pause and resume while the studio loads. The latest dialog afterwards is still the one
        // answered, which shows that no new dialog was raised.
        splash.pause().resume()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { application.nextStartedActivity != null }
        assertSame(asked, latestDialog())
    }

    @Test
    fun unreachablePlatformShowsTheNetworkError() {
        // ServerSocket(0) takes a free port and use closes it at once, leaving a port with nothing
        // listening. The property is set before startSplash so that the load aims at it.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("platform.url", "http://127.0.0.1:$closedPort/")
        startSplash()
        idleUntil { latestDialog()?.findViewById<android.widget.TextView>(android.R.id.message)?.text == "We couldn't reach the studio. Check your connection and try again." }
    }
}
