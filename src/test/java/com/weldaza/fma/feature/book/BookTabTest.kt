package com.weldaza.fma.feature.book

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.spineandextremetiescenter.R
import org.robolectric.RuntimeEnvironment
import requests.LocationInfoRequest
import org.robolectric.shadows.ShadowDialog

/** Tests of what the Book tab opens, with the seeded client signed in. */
abstract class BookTabTest : AppTest() {
    protected val app get() = RuntimeEnvironment.getApplication()

    protected fun signIn() {
        // Both the auth wrapper and the SDK get the same token, so a client session is signed in
        // either way the app reads it.
        val token = platform.store().signIn("100015")
        MBAuthWrapper(app).signIn(token, User(5501, "100015", "Jordan", "Reyes", "jordan.reyes@example.com"))
        ApiSdk.setUserToken(token)
    }

    /** The studio's first location chosen and its information loaded, as the splash leaves them. */
    protected fun chooseStudio() {
        val session = LocationSessionStore.getInstance(app).apply { setGymId("1") }
        var loaded = false
        // Errors are rethrown so a failed load fails with its own cause instead of leaving loaded
        // false.
        LocationInfoRequest(null, session, { loaded = true }, { error -> throw error }).execute()
        idleUntil { loaded }
    }

    /**
     * Depth first, each parent before its children.
     */
    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    protected fun Activity.shown(text: String): View? =
        views(window.decorView).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text }

    /** Waits for [text] on the screen and taps it (or the row that holds it). */
    protected fun Activity.tap(text: String) {
        idleUntil { shown(text) != null }
        var view = shown(text)!!
        // Climbs to the nearest clickable ancestor; the decor view's parent is no View, so text
        // with none above it ends in a ClassCastException.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** The dialog on top, once its message holds [message]. */
    protected fun dialogSaying(message: String): AlertDialog {
        idleUntil {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.contains(message) == true
        }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Closes the confirmation that the purchase went through, once [screen] shows it. */
    protected fun purchaseConfirmed(screen: Activity) {
        idleUntil {
            // The purchase dialog uses the app's own message view, not android.R.id.message.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text?.toString() ==
                screen.getString(R.string.pos_purchase_complete)
        }
        ShadowDialog.getLatestDialog().dismiss()
    }

    protected fun AlertDialog.answer(button: Int = DialogInterface.BUTTON_POSITIVE) = getButton(button).performClick()

    /** The signed-in client buys the 5 Class Pack, a pass of five sessions, through the cart's checkout. */
    protected fun buyPass() = buyThroughCheckout("501", 85)
}
