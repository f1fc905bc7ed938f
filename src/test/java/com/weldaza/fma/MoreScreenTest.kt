package com.weldaza.fma

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.spineandextremetiescenter.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Tests of the screens the More tab opens: the main screen, its rows and what it shows. */
abstract class MoreScreenTest : AppTest() {
    protected val app get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a new wrapper on each read, over the same application.
     */
    protected val auth get() = MBAuthWrapper(app)

    protected fun signIn() {
        // Uses the same client id as buyThroughCheckout, so sign-in and purchases refer to one
        // client.
        val token = platform.store().signIn("100015")
        auth.signIn(token, User(5501, "100015", "Jordan", "Reyes", null))
        // The SDK gets the token too, not only the wrapper.
        ApiSdk.setUserToken(token)
    }

    /** The main screen, with the studio chosen. */
    protected fun main(intent: Intent = Intent().putExtra("home_enabled", true)): BottomNavigationActivity {
        // Set before the activity is built, so it starts with the studio already chosen.
        LocationSessionStore.getInstance(app).setGymId("1")
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
    }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    protected fun AppCompatActivity.shown(text: String) =
        views(window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    /** Taps the row of a list that shows [text], once it shows. */
    protected fun AppCompatActivity.tapRow(text: String) {
        idleUntil { shown(text) != null }
        var view: View = shown(text)!!
        // Climbs to the RecyclerView's direct child, the row that takes the click.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /** The screen the main navigation shows. */
    protected fun AppCompatActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment
}
