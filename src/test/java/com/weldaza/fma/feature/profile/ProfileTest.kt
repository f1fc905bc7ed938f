/*
 * Checks the profile tab, the edit-profile form and the More tab's member card against the fake
 * platform's store, on a screen tall enough that the profile's lists show every row. Most tests
 * sign in, select a bottom navigation tab on the main activity and wait for text to show, then
 * check both the views and the store. Some tests change the store directly to set up a case. Two
 * tests use no screen at all and check a form's validators or a view model's live-stream rule on
 * their own.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.settings2.LocationSessionStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.MoreScreenTest
import com.weldaza.fma.core.di.provideProfileFormViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.profile.domain.interactor.FieldError
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.VideoCategoryFragmentArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerViewModel
import com.weldaza.fma.feature.profile.presentation.LivestreamState
import com.weldaza.fma.model.Client
import com.weldaza.fma.util.Serializer
import com.weldaza.fma.views.fragments.dialogs.DateDialogFragment
import com.weldaza.spineandextremetiescenter.R
import core.VideoDetailViewModel
import domain.ClassDateEntity
import domain.ProfileScheduleItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import requests.LocationInfoRequest
import requests.PlatformRequest
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZonedDateTime

/** A tall screen: the profile's lists show all their rows. */
@Config(qualifiers = "w360dp-h2000dp")
class ProfileTest : MoreScreenTest() {

    /**
     * Waits for the text, then climbs from its view to the first clickable ancestor, since the
     * view holding the text may not take the tap itself.
     */
    private fun AppCompatActivity.tap(text: String) {
        idleUntil { shown(text) != null }
        var view: View = shown(text)!!
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    private fun tab(id: Int) = main().apply { findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id }

    /** The passes' Buy link, on the profile screen (the bottom navigation's Buy tab has the same label). */
    private fun AppCompatActivity.buyLink() = ArrayList<View>().also {
        // findViewsWithText matches any view whose text contains the label, ignoring case, so only
        // a shown view whose text is exactly Buy counts; searching inside the profile screen's
        // view keeps the navigation bar's Buy tab out.
        screen()!!.requireView().findViewsWithText(it, app.getString(R.string.buy), View.FIND_VIEWS_WITH_TEXT)
    }.firstOrNull { it.isShown && (it as TextView).text.toString() == app.getString(R.string.buy) }

    /**
     * Cast to the androidx AlertDialog so its buttons and picker views can be reached; callers use
     * it only once a dialog is known to exist.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The session holds the client's record, as it does once they sign in. */
    private fun keepClient() = LocationSessionStore.getInstance(app).setClient(
        PlatformRequest.GSON.fromJson(platform.store().find("clients", "100015"), Client::class.java)
    )

    @Test
    fun theProfileShowsTheClientsVisitsAndSavesTheEditedProfile() {
        signIn()
        val main = tab(R.id.profile_nav)
        // the wallet lists the card on file, the one that Buy pays with
        idleUntil { main.shown("Posture Clinic") != null && main.shown("1 class attended") != null && main.shown("4242") != null }
        assertNotNull(main.shown("Jordan Reyes"))
        assertNotNull(main.shown("Pilates Reformer"))

        val toolbar = main.screen()!!.requireView().findViewById<Toolbar>(R.id.appToolbar)
        // The edit item is waited for until visible, then triggered through the menu as a tap
        // would.
        idleUntil { toolbar.menu.findItem(R.id.edit).isVisible }
        toolbar.menu.performIdentifierAction(R.id.edit, 0)
        // The started intent is kept, since the same intent is needed below to hand the result
        // back to the main activity.
        val intent = shadowOf(app).nextStartedActivity
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        // Springfield is the stored city, so its showing means the form was filled from the client
        // record before any field changes.
        idleUntil { edit.shown("Springfield") != null }
        edit.findViewById<TextInputLayout>(R.id.firstName).editText!!.setText("Jordana")
        edit.findViewById<TextInputLayout>(R.id.city).editText!!.setText("Chicago")
        edit.findViewById<View>(R.id.save).performClick()
        idleUntil { edit.isFinishing }
        assertEquals("Chicago", platform.store().find("clients", "100015")["city"].asString)

        // Returning RESULT_OK to the main activity is what leads to the Saved message.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        idleUntil { main.shown("Saved") != null }
        // the signed-in user and the session's client (which More and the member card show) are the saved ones
        val more = tab(R.id.more_nav)
        idleUntil { more.shown("Jordana Reyes") != null }
        assertEquals("Chicago", LocationSessionStore.getInstance(app).client.city)
        // and kept, card on file and all, for the next start
        val kept = app.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE).getString("clientString", null)
        // The kept string is turned back into a Client with the same Serializer, so its card's
        // last four show the card survived the save.
        assertEquals("4242", (Serializer.deserialize(kept) as Client).clientCreditCard.lastFour)
    }

    @Test
    fun theFormRefusesAMissingRequiredFieldAnAddressOfNoFormAndABirthDateUnder13OrOver120() {
        // The form comes straight from its provider, without a screen, so each validator is
        // checked one value at a time.
        val form = provideProfileFormViewModel(
            VideoDetailViewModel(), VideoCategoryFragmentArgs(), VideoPlayerViewModel(), GetLiabilityWaiver(), VideoPlayerArgs(),
        )
        val now = OffsetDateTime.now()
        runBlocking {
            // An address ending at the @ has no domain and is INVALID, while the full address
            // passes with no error.
            form.email.value = "jordan.reyes@"
            assertEquals(FieldError.INVALID, form.email.validate())
            form.email.value = "jordan.reyes@example.com"
            assertNull(form.email.validate())
            // 121 years back is over the 120 limit and INVALID; 30 years back passes.
            form.birthDate.value = now.minusYears(121).toInstant()
            assertEquals(FieldError.INVALID, form.birthDate.validate())
            form.birthDate.value = now.minusYears(30).toInstant()
            assertNull(form.birthDate.validate())
        }

        // on the form: the studio requires a first name; the birth date picker hands its date back to the form
        signIn()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        idleUntil { edit.shown("Springfield") != null }
        fun field(id: Int) = edit.findViewById<TextInputLayout>(id)
        field(R.id.firstName).editText!!.setText("")
        field(R.id.birthDate).editText!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<DatePicker>(R.id.datePicker) != null }
        val young = now.minusYears(12)
        // DatePicker counts months from zero, hence monthValue - 1; a date twelve years back is
        // under the minimum age of 13.
        latestDialog().findViewById<DatePicker>(R.id.datePicker)!!.updateDate(young.year, young.monthValue - 1, young.dayOfMonth)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The field showing the picked year proves the dialog handed the date back to the form.
        idleUntil { field(R.id.birthDate).editText!!.text.contains(young.year.toString()) }
        edit.findViewById<View>(R.id.save).performClick()
        // Saving with an empty first name and a twelve-year-old birth date must mark both fields,
        // leave the city alone and keep the screen open.
        idleUntil { field(R.id.birthDate).error != null }
        assertEquals(app.getString(R.string.error_field_required), field(R.id.firstName).error)
        assertEquals(app.getString(R.string.create_account_birthday_validation_error), field(R.id.birthDate).error)
        assertNull(field(R.id.city).error)
        assertFalse(edit.isFinishing)
        // The store still holds the old first name, so the refused form sent nothing.
        assertEquals("Jordan", platform.store().find("clients", "100015")["firstName"].asString)
    }

    @Test
    fun aBookingSoonIsLateCancelledFromTheSchedule() {
        signIn()
        val main = tab(R.id.profile_nav)
        // The booking in the schedule starts soon, so confirming its cancel shows the late-cancel
        // message.
        main.tap(app.getString(R.string.cancel_button))
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(app.getString(R.string.class_late_cancel_message),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming marks visit 5001 LateCancelled in the store, after which the class leaves the
        // schedule.
        idleUntil { platform.store().find("visits", "5001")["status"].asString == "LateCancelled" }
        idleUntil { main.shown("Pilates Reformer") == null }
    }

    /** The class details' rule: a visit's live stream opens a quarter of an hour before the class, until it ends. */
    @Test
    fun aVisitsLiveStreamOpensAQuarterOfAnHourAheadAndStaysOpenUntilTheClassEnds() {
        val schedule = get<ProfileScheduleViewModel>(ProfileScheduleViewModel::class.java)
        val now = ZonedDateTime.now()
        // Builds a 45-minute class starting startsIn minutes from now (negative means already
        // begun), asks for its live stream and reads the state posted to the navigation events.
        fun join(startsIn: Long): LivestreamState? {
            val date = ClassDateEntity.DateTime(now.plusMinutes(startsIn), now.plusMinutes(startsIn + 45))
            schedule.performAction(ProfileScheduleItem(1, "Live", date, null, null, null, null), "https://live.example") {}
            return schedule.getNavigationEvents().value
        }
        // 20 minutes ahead is more than a quarter hour, so TooEarly; begun 10 minutes ago it runs
        // 35 more, so a Link; begun 50 minutes ago it ended 5 minutes back, so Ended.
        assertEquals(LivestreamState.TooEarly, join(20))
        assertTrue(join(-10) is LivestreamState.Link)
        assertEquals(LivestreamState.Ended, join(-50))
    }

    @Test
    fun passesShowWhatWasUsedAndABuyLinkOnlyWhereTheStudioSellsOnline() {
        signIn()
        // a pass as the checkout gives it, seven of its ten sessions used since and run out five days ago
        buyThroughCheckout("502", 150)
        // Set directly in the store: with 3 of 10 left the pass reads Used 7 of 10, and a negative
        // expiresInDays makes it expired.
        platform.store().list("passes")[0].asJsonObject.apply { addProperty("remaining", 3); addProperty("expiresInDays", -5) }
        val main = tab(R.id.profile_nav)
        idleUntil { main.shown("Used 7 of 10") != null }
        assertNotNull(main.shown(app.getString(R.string.passes_unavailable_title)))
        assertNotNull(main.buyLink())

        // With consumer checkout turned off in the store, the profile shown again still lists the
        // pass but has no Buy link.
        platform.store().data().getAsJsonObject("profileSettings").addProperty("consumerCheckoutEnabled", false)
        val other = tab(R.id.profile_nav)
        idleUntil { other.shown("Used 7 of 10") != null }
        assertNull(other.buyLink())
    }

    @Test
    fun aCardExpiryInThePastIsRefused() {
        val now = YearMonth.now()
        // In January no earlier month of this year exists, so the test is skipped.
        assumeTrue("no month of this year has passed yet", now.monthValue > 1)
        signIn()
        keepClient()
        val main = tab(R.id.profile_nav)
        main.tap(app.getString(R.string.add_a_card_button_text))
        idleUntil { main.findViewById<View>(R.id.expirationDate) != null }
        main.findViewById<View>(R.id.expirationDate).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<NumberPicker>(R.id.month) != null }
        // the wheels turned to last month of this year
        val picker = main.supportFragmentManager.fragments.filterIsInstance<DateDialogFragment>().single()
        val year = latestDialog().findViewById<NumberPicker>(R.id.year)!!
        picker.onValueChange(year, year.value, now.year)
        val month = latestDialog().findViewById<NumberPicker>(R.id.month)!!
        // monthValue - 2 is last month on a wheel counted from zero: in May, month 5, it passes 3,
        // which is April.
        picker.onValueChange(month, month.value, now.monthValue - 2)
        val wheels = latestDialog()
        wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A different newest dialog means confirming the wheels produced a reply, which must be
        // the invalid-date message.
        idleUntil { latestDialog() !== wheels }
        assertEquals(app.getString(R.string.dialog_expiration_date_invalid),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun theMemberCardShowsTheClientsIdInTheLocationsBarcodeFormat() {
        signIn()
        // The store's location settings switch to EAN_13, and the settings request runs again
        // below so the session has the new format before the card opens.
        platform.store().data().getAsJsonObject("studio").getAsJsonObject("settings").addProperty("barcodeType", "EAN_13")
        keepClient()
        val main = tab(R.id.more_nav)
        val session = LocationSessionStore.getInstance(app)
        LocationInfoRequest(null, session, {}, {}).execute()
        idleUntil { session.locationConfig?.barcodeType == "EAN_13" }
        main.tapRow(app.getString(R.string.member_card_title))
        // Client 100015 shows left-padded with zeros to the thirteen digits of an EAN-13 code.
        idleUntil { main.shown("0000000100015") != null }
    }
}
