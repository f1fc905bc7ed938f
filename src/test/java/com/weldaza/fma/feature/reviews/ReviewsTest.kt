/*
 * Exercises reviews from the More screen's paged list down to the detail view model and the list
 * adapter. The screen tests sign in, walk the navigation and check both what is shown and what the
 * platform's store records, such as a helpful count or a saved rating. The view-model test builds
 * ReviewDetailViewModel directly with the test's auth and reads its LiveData results. The adapter
 * test creates and binds a row holder by hand.
 */
package com.weldaza.fma.feature.reviews

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.account.ClientAccount
import app.adapter.ReviewAdapter
import app.sdk.ApiSdk
import app.settings2.GymInfo
import app.settings2.LocationSessionStore
import com.mindbodyonline.domain.Staff
import com.mindbodyonline.domain.User
import com.weldaza.fma.MoreScreenTest
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailViewModel
import com.weldaza.spineandextremetiescenter.R
import data.LocationInfo
import domain.Vote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import ratings.Review
import result.ReviewDetailsResult
import java.util.Date

class ReviewsTest : MoreScreenTest() {
    /**
     * Builds a four-star review. The rater id decides ownership in the tests below, since only id
     * 100015 matches the signed-in client. Text and staff may be null.
     */
    private fun review(id: Long, raterId: String, text: String?, staff: Staff?) =
        Review(id, id, 4, text, User(0, raterId, "Sam", "Kim", null), "Mobility Flow", staff, Date(), "Downtown Clinic")

    /** More opens the studio's reviews, 15 to a page, loads the next page at the end, and opens a review's details. */
    @Test
    fun moreListsTheStudiosReviewsPageByPage() {
        signIn()
        val activity = main()
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.more_nav)
        activity.tapRow("Reviews")
        idleUntil { activity.findViewById<RecyclerView>(android.R.id.list)?.adapter?.itemCount == 15 }
        val list = activity.findViewById<RecyclerView>(android.R.id.list)
        // The rater shows as a first name and a last initial.
        assertEquals("by Sam K.", activity.findViewById<TextView>(R.id.rating_row_rater_name).text.toString())

        // Scrolling to index 14, the last row of the 15-row first page, loads the next page and
        // takes the count to 18.
        list.scrollToPosition(14)
        idleUntil { list.adapter?.itemCount == 18 }
        // Scrolls back so the rows near the top are shown again for tapRow.
        list.scrollToPosition(0)

        activity.tapRow("by Lena O.")
        // The details open as a dialog fragment among the current screen's child fragments.
        // single() fails if none or more than one is open.
        val dialog = activity.screen()!!.childFragmentManager.fragments.filterIsInstance<ReviewDetailsDialog>().single()
        idleUntil { dialog.view?.findViewById<TextView>(R.id.review_detail_status)?.text == "Was this review helpful?" }
        // Submitting counts the review as helpful, and review 2's helpful count in the store
        // becomes 1.
        dialog.requireView().findViewById<View>(R.id.review_detail_submit).performClick()
        idleUntil { dialog.requireView().findViewById<TextView>(R.id.review_detail_status).text == "Thanks for your feedback!" }
        assertEquals(1, platform.store().find("reviews", "2")["helpful"].asInt)
    }

    /** The review prompt's link opens the rating of the visit, which the platform keeps; a second one it refuses. */
    @Test
    fun theReviewPromptRatesAPastVisit() {
        signIn()
        LocationSessionStore.getInstance(app).setLocationInfo(LocationInfo(gymInfo = GymInfo("1"), clientAccount = ClientAccount(isHomeEnabled = true)))
        val link = Uri.parse(app.getString(R.string.deep_link_visit_review, 5000))
        // Restarts the main activity on the review deep link with a cleared task. It waits for the
        // last showing AlertDialog that holds a rating bar, sets the stars and presses the
        // positive button. The dialog is returned so the caller can check whether it stayed open.
        fun rate(stars: Float): AlertDialog {
            main(Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            var dialog: AlertDialog? = null
            idleUntil {
                dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
                dialog?.findViewById<RatingBar>(R.id.review_rating) != null
            }
            dialog!!.findViewById<RatingBar>(R.id.review_rating)!!.rating = stars
            dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return dialog!!
        }
        rate(4f)
        // The first rating makes the store hold a review for visit 5000 with 4 stars.
        idleUntil { platform.store().list("reviews").any { it.asJsonObject["visitId"].asLong == 5000L } }
        val saved = platform.store().list("reviews").map { it.asJsonObject }.single { it["visitId"].asLong == 5000L }
        assertEquals(4, saved["rating"].asInt)

        // A second rating of the same visit brings the generic error. Its rating dialog stays
        // showing and the stored review keeps its 4 stars.
        val again = rate(2f)
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.generic_error_message) }
        assertTrue(again.isShowing)
        assertEquals(4, saved["rating"].asInt)
    }

    /** The client edits or deletes a review of their own; another's they only tell whether it helped, once signed in. */
    @Test
    fun ownReviewsAreEditedOrDeletedOthersAnswered() {
        signIn()
        // Adds review 40 to the store so that delete has a record to remove.
        platform.store().list("reviews").add(com.google.gson.JsonParser.parseString(
            """{"id": 40, "visitId": 5000, "rating": 3, "text": "Good"}""").asJsonObject)
        val own = ReviewDetailViewModel(review(40, "100015", "Good", null), auth, true)
        assertTrue(own.own)
        // updated reports the edited copy as an Updated result carrying the new rating.
        own.updated(own.profileReview().copy(rating = 5, text = "Great"))
        assertEquals(5, (own.result.value as ReviewDetailsResult.Updated).review.rating)
        own.delete()
        idleUntil { own.result.value is ReviewDetailsResult.Deleted }
        assertNull(platform.store().find("reviews", "40"))

        val others = ReviewDetailViewModel(review(1, "100201", "Fine", null), auth, true)
        // The empty observer keeps status active so that it produces a value to read, and voted is
        // observed below for the same reason.
        others.status.observeForever { }
        assertFalse(others.own)
        // Deleting someone else's review ends in an error and leaves the status on the helpful
        // question.
        others.delete()
        idleUntil { others.error.value != null }
        assertEquals(R.string.rating_helpful_query, others.status.value)

        // After the auth and the SDK token are both cleared, even rater id 100015 no longer counts
        // as own. A vote then ends with loading false, an error, and voted false.
        auth.signOut()
        ApiSdk.setUserToken(null)
        val signedOut = ReviewDetailViewModel(review(1, "100015", "Fine", null), auth, true)
        assertFalse(signedOut.own)
        signedOut.voted.observeForever { }
        signedOut.vote(Vote.UpVote)
        idleUntil { signedOut.loading.value == false && signedOut.error.value != null }
        assertEquals(false, signedOut.voted.value)
    }

    /** The list takes a removal of a review it no longer shows while its next page loads, and a row shows no text of the row it was before. */
    @Test
    fun reviewRowsWhileLoadingAndOnRebind() {
        val adapter = ReviewAdapter(app, ClientAccount(showStaff = true))
        adapter.setReviews(listOf(review(1, "1", "Lovely", Staff(1, "Ana", "Torres", null, null))))
        // setLoading(true) adds a loading row after the one review, so the count is 2.
        // removeReview(99) names no shown review and leaves both rows in place.
        adapter.setLoading(true)
        adapter.removeReview(99)
        assertEquals(2, adapter.itemCount)

        val parent = FrameLayout(Robolectric.buildActivity(AppCompatActivity::class.java).get().apply { setTheme(R.style.FitnessBmaTheme) })
        val holder = adapter.onCreateViewHolder(parent, 1) as ReviewAdapter.ReviewHolder
        holder.bind(app, review(1, "1", "Lovely", Staff(1, "Ana", "Torres", null, null)), true)
        assertEquals("with Ana Torres", holder.itemView.findViewById<TextView>(R.id.rating_row_visit_staff).text.toString())
        // Rebinding the same holder with a review that has no staff and no text blanks both fields
        // instead of keeping the previous row's text.
        holder.bind(app, review(2, "1", null, null), true)
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.rating_row_visit_staff).text.toString())
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.rating_row_review_text).text.toString())
    }
}
