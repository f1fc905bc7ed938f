/*
 * Drives the sign-in and account-creation screens against the seeded platform and checks both what
 * the screens show and what the platform then holds. Activities are built through Robolectric's
 * full lifecycle. Fields are filled and tapped by view id, and each wait goes through AppTest's
 * idleUntil, because the platform answers asynchronously on the main looper. Dialogs are read from
 * ShadowDialog's latest dialog, so a test must wait for the right one before tapping it. Started
 * activities come off the application shadow's queue, and each read removes the intent it returns.
 */
package com.weldaza.fma.feature.authentication

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sdk.ApiSdk
import com.google.gson.JsonObject
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class AuthenticationActivityTest : AppTest() {
    /**
     * Read on every use, since Robolectric makes a new Application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() carries the activity through create, start and resume, so its views exist on return;
     * the default intent simply targets the class itself.
     */
    private fun launch(type: Class<out Activity>, intent: Intent = Intent(app, type)) =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * The mode travels as AuthenticationArgs extras, as it would from a real launch.
     */
    private fun start(mode: AuthenticationActivity.StartMode) = launch(
        AuthenticationActivity::class.java,
        Intent(app, AuthenticationActivity::class.java).putExtras(AuthenticationArgs(mode).toBundle()),
    )

    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /** Taps the latest dialog's button once it shows [text]. */
    private fun answerDialog(text: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        // Falling back to "" keeps the wait false rather than throwing while no dialog or message
        // exists yet.
        idleUntil { (latestDialog()?.findViewById<TextView>(android.R.id.message)?.text ?: "").contains(text) }
        (latestDialog() as AlertDialog).getButton(button).performClick()
    }

    /**
     * generateSequence stops at the first null, so this drains every intent started since the last
     * drain; a second call returns only newer ones.
     */
    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** A while later, past the taps that a double tap would ignore. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<android.view.View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The resource id the drawable was made from, so tests can compare it with R.drawable ids.
     */
    private fun Activity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    private fun signIn(activity: Activity, email: String, password: String) = activity.run {
        type(R.id.username, email)
        type(R.id.password, password)
        tap(R.id.signInButton)
    }

    /** Creating an account by e-mail: step one with [email]. */
    private fun createAccountWith(email: String) = start(AuthenticationActivity.StartMode.CREATE_ACCOUNT).apply {
        tap(R.id.continueWithEmailButton)
        idleUntil { findViewById<TextView>(R.id.email) != null }
        type(R.id.email, email)
        tap(R.id.buttonNext)
    }

    @Test
    fun anExpiredSessionSignsInAgainAndGoesOnToTheMainScreen() {
        // A stored session whose token the platform never issued, so the splash's check of it
        // fails and asks for a new sign-in.
        MBAuthWrapper(app).signIn("expired-token", User(5501, "100015", "Jordan", "Reyes", "jordan.reyes@example.com"))
        launch(SplashActivity::class.java)
        answerDialog("Google Play services")
        answerDialog("Please sign in again")
        val started = mutableListOf<Intent>()
        // addAll is true only when new intents arrived, so the size is checked only then; intents
        // pile up over looper turns until both the sign-in screen and the splash to return to have
        // started. Sorting by class name puts the authentication package before splash, which the
        // destructuring relies on.
        idleUntil { started.addAll(startedActivities()) && started.size == 2 }
        val (authentication, splash) = started.sortedBy { it.component!!.className }

        val login = launch(AuthenticationActivity::class.java, authentication)
        signIn(login, "jordan.reyes@example.com", "Stretch-2026")
        idleUntil { login.isFinishing }

        val token = MBAuthWrapper(app).token
        assertEquals(token, ApiSdk.getUserToken())
        // The platform resolves the new token to the seeded client.
        assertEquals("100015", platform.store().client(token)?.get("id")?.asString)
        launch(SplashActivity::class.java, splash)
        answerDialog("Google Play services")
        var next: Intent? = null
        // also keeps the intent, since nextStartedActivity removes it and a second read would give
        // null.
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", next!!.component!!.className)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheInvalidLoginMessageAndTheResetPageIsAtHand() {
        val login = start(AuthenticationActivity.StartMode.LOGIN)
        // A password other than the one the first test signs in with.
        signIn(login, "jordan.reyes@example.com", "Stretch-2025")

        idleUntil { login.text(R.id.messageSubHeader) == "The e-mail or password is incorrect." }
        assertNull(MBAuthWrapper(app).token)
        assertNull(ApiSdk.getUserToken())
        login.tap(R.id.forgotPassword)
        // The reset page opens as an intent whose data is the platform's own URL.
        assertEquals(platform.url() + "identity/password-reset", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun anEmailWithAnAccountStopsAtStepOne() {
        // Differs from the seeded address only in letter case, so the existing account is expected
        // to be found regardless of case.
        val activity = createAccountWith("Jordan.Reyes@example.com")

        answerDialog("already has an account")
        idleUntil { activity.findViewById<TextView>(R.id.signInButton) != null }
    }

    @Test
    fun aNewAccountNeedsEveryPasswordRuleThenReturnsToSignInWithItsEmail() {
        val activity = createAccountWith("sam.lee@example.com")
        // Step two is ready once the name field shows and the country has its default.
        idleUntil { activity.findViewById<TextView>(R.id.firstName).isShown && activity.text(R.id.country) == "United States" }
        activity.type(R.id.firstName, "Sam")
        activity.type(R.id.lastName, "Lee")
        // Ten lower-case letters: length and lower case met, upper case, digit and special
        // character not.
        activity.type(R.id.password, "stretching")
        activity.type(R.id.passwordConfirm, "stretching")

        // each requirement shows on its own icon: met, not met yet, then not met once checked
        assertEquals(R.drawable.ic_requirement_success, activity.icon(R.id.requirementCharacterMinimumIcon))
        assertEquals(R.drawable.ic_requirement_success, activity.icon(R.id.requirementLowerCaseIcon))
        assertEquals(R.drawable.ic_requirement_pre_error, activity.icon(R.id.requirementUpperCaseIcon))
        // later() advances the looper a second, so the tap below is not dropped as part of a
        // double tap.
        later()
        activity.tap(R.id.buttonNext)
        assertEquals(R.drawable.ic_requirement_error, activity.icon(R.id.requirementUpperCaseIcon))
        assertEquals(R.drawable.ic_requirement_error, activity.icon(R.id.requirementSpecialCharacterIcon))
        assertEquals(R.drawable.ic_requirement_success, activity.icon(R.id.requirementLowerCaseIcon))

        // Twelve characters with upper, lower, a digit and a hyphen, so every rule is met.
        activity.type(R.id.password, "Stretching-1")
        activity.type(R.id.passwordConfirm, "Stretching-1")
        later()
        activity.tap(R.id.buttonNext)
        idleUntil { latestDialog()?.findViewById<TextView>(R.id.userEmailAddress)?.text == "sam.lee@example.com" }
        latestDialog()!!.findViewById<TextView>(R.id.okButton).performClick()

        idleUntil { activity.findViewById<TextView>(R.id.username)?.text?.toString() == "sam.lee@example.com" }
        val client = platform.store().list("clients").map { it as JsonObject }.single { it["email"].asString == "sam.lee@example.com" }
        // The boolean verified flag reads back through asString as "false".
        assertEquals(listOf("Sam", "Lee", "US", "false"), listOf("firstName", "lastName", "countryCode", "verified").map { client[it].asString })
    }
}
