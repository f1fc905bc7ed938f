/*
 * Tests the video feature: the video tab's navigation graph hosted alone in VideoTabHost, the
 * details screen with its player from Koin, the pass and sign-in gates, and the mapping of
 * difficulty levels. Tests set up state in the platform's store and sign in through MBAuthWrapper
 * and ApiSdk. They then find views by their exact shown text, walking the whole window tree with
 * views(), and check either the screen or the store's saved positions.
 */
package com.weldaza.fma.feature.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.sdk.ApiSdk
import app.video.difficulty.toVideoDifficulty
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.JsonObject
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.home.presentation.VideoDetailsActivity
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import videodata.DifficultyLevel
import videomodel.VideoDifficulty

class VideoTest : AppTest() {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The video tab's graph on its own, as the main screen holds it. */
    class VideoTabHost : AppCompatActivity() {
        // The theme is set before super.onCreate so the views take it. commitNow adds the
        // NavHostFragment at once, before setup returns.
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.FitnessBmaTheme)
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.navigation.video_nav))
                .commitNow()
        }
    }

    private fun signIn(withVideoPass: Boolean) {
        // The store issues the token, which goes both to the auth wrapper and to the SDK's
        // requests.
        val token = platform.store().signIn("100015")
        MBAuthWrapper(app).signIn(token, User(5501, "100015", "Jordan", "Reyes", "jordan.reyes@example.com"))
        ApiSdk.setUserToken(token)
        // the studio's unlimited month covers the videos
        if (withVideoPass) buyThroughCheckout("503", 129)
    }

    /**
     * Walks lazily and depth-first, yielding a parent before its children. Because shown stops at
     * the first match, the rest of the tree is not visited.
     */
    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /**
     * Matches exact text among shown TextViews and returns null when none matches, which the waits
     * test for.
     */
    private fun AppCompatActivity.shown(text: String): TextView? =
        views(window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    /** Taps the list item (the card or row) that shows [text]. */
    private fun AppCompatActivity.tapItem(text: String) {
        var view: View = shown(text)!!
        // Climbs to the direct child of the RecyclerView, the item view that takes the click. If
        // the text is not inside a RecyclerView, the climb ends in a failed cast.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /** The client stopped [videoId] at [position] of [duration] (ms) before. */
    private fun leftAt(videoId: String, position: Long, duration: Long) = platform.store().list("videoPositions").add(JsonObject().apply {
        addProperty("clientId", "100015"); addProperty("videoId", videoId)
        addProperty("position", position); addProperty("duration", duration)
    })

    private fun savedPosition(videoId: String) = platform.store().list("videoPositions")
        .map { it.asJsonObject }.firstOrNull { it["videoId"].asString == videoId }?.get("position")?.asLong

    @Test
    fun theVideoTabListsTheCategoriesAndACategoryItsVideosWhoseDetailsOfferToResume() {
        signIn(withVideoPass = true)
        leftAt("v104", 330_000, 1_320_000)
        val tab = Robolectric.buildActivity(VideoTabHost::class.java).setup().get()
        idleUntil { tab.shown("Back & Neck Care") != null }
        assertTrue(tab.shown("New videos") != null)

        (tab.shown("Back & Neck Care")!!.parent as View).findViewById<View>(R.id.videoRowViewAll).performClick()
        // the category's own screen: its title above its videos, with no other category to view
        idleUntil { tab.shown("Back & Neck Care") != null && tab.shown("View all") == null }
        assertTrue(tab.shown("Neck Release in 10 Minutes") != null)

        // Opening a video the client left part way shows Resume on its details.
        tab.tapItem("Low Back Strength")
        idleUntil { tab.shown("Resume") != null }
        assertTrue(tab.shown("Intermediate") != null && tab.shown("Ana Torres · Back & Neck Care") != null)
    }

    @Test
    fun thePlayerResumesFromTheSavedPositionAndSavesWhereTheClientStops() {
        signIn(withVideoPass = true)
        leftAt("v101", 120_000, 600_000)
        val intent = Intent(app, VideoDetailsActivity::class.java).putExtra("video_id", "v101")
        val controller = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup()
        val details = controller.get()
        idleUntil { details.shown("Resume") != null }

        details.shown("Resume")!!.performClick()
        // The player is read from Koin as the details screen's player, so its position and play
        // state can be checked here.
        val player = KoinJavaComponent.get<SimpleExoPlayer>(SimpleExoPlayer::class.java)
        idleUntil { player.playWhenReady }
        // Resume starts playback at the stored 120_000 ms.
        assertEquals(120_000, player.currentPosition)
        player.seekTo(250_000)
        // After a seek to 250_000, pausing and stopping the screen saves that position to the
        // store and pauses the player.
        controller.pause().stop()
        idleUntil { savedPosition("v101") == 250_000L }
        // a stopped screen pauses its player
        idleUntil { !player.playWhenReady }
    }

    @Test
    fun aClientWithoutAVideoPassIsOfferedOneAndASignedOutClientIsAskedToSignIn() {
        val signedOut = Robolectric.buildActivity(VideoTabHost::class.java).setup().get()
        idleUntil { signedOut.shown(app.getString(R.string.sign_in_to_browse_header)) != null }
        assertTrue(signedOut.shown(app.getString(R.string.sign_in)) != null)

        signIn(withVideoPass = false)
        val noPass = Robolectric.buildActivity(VideoTabHost::class.java).setup().get()
        idleUntil { noPass.shown("Videos need a pass") != null }
        assertTrue(noPass.shown("Buy a pass") != null)
        // Without a pass the offer shows and the category list stays hidden.
        assertFalse(noPass.findViewById<View>(R.id.categoryList).isShown)
    }

    @Test
    fun eachDifficultyShowsInItsThemeColourAndAnUnknownOneShowsNothing() {
        val context = Robolectric.buildActivity(VideoTabHost::class.java).setup().get()
        // A themed activity is passed because the mapping gives each difficulty its theme colour
        // along with its label.
        val beginner = DifficultyLevel("beginner", "Beginner").toVideoDifficulty(context)
        assertTrue(beginner is VideoDifficulty.BeginnerDifficulty)
        assertEquals("Beginner", beginner.label)
        assertEquals(0xFF2E9E5B.toInt(), beginner.color)
        assertTrue(DifficultyLevel("all_levels", "All levels").toVideoDifficulty(context) is VideoDifficulty.AllLevelsDifficulty)
        // A key the mapping does not know gives UnknownDifficulty.
        assertEquals(VideoDifficulty.UnknownDifficulty, DifficultyLevel("expert", "Expert").toVideoDifficulty(context))
    }
}
