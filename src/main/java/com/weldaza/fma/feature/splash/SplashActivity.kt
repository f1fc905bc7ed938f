/*
 * Runs the app's startup screen: on the first resume it checks Google Play Services, asks once for
 * notification consent and registers for push, then observes the view model's init state and
 * routes the user onward. Launch extras are read in onCreate into the pending fields, and
 * proceedWithAnimation later uses them to pick a destination. The chain is strictly ordered:
 * onResume calls requestNotificationPermission, that calls observeInitState, whose Load dispatch
 * produces the states that drive the dialogs, store redirects or the watermark slide-out and final
 * launch.
 */
package com.weldaza.fma.feature.splash

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.weldaza.fma.core.domain.interactor.CoreInteractor
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.splash.domain.interactor.SplashInteractor
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.BuyServicesIntents
import com.weldaza.fma.util.CalendarPermissionHelper
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.LocationSettingsHelper
import com.weldaza.fma.util.PushRegistration
import com.weldaza.spineandextremetiescenter.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.binding.SplashPageBinding
import json.JsonUtils
import app.logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import plugins.DefaultPlugin
import registry.PluginRegistry
import state.ViewState
import java.util.Locale

open class SplashActivity : BmaAppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()
    private val coreInteractor: CoreInteractor by inject()

    /**
     * Flipped at each slide-out start, so after the first animation it is true and onAnimationEnd
     * hides the watermark.
     */
    private var watermarkHidden = false
    /**
     * Makes the startup chain run only on the first onResume of this instance; as a plain field it
     * starts false again if the activity is recreated.
     */
    private var initRequested = false
    /**
     * Filled from the launch extras in onCreate and read in proceedWithAnimation to choose where a
     * Loaded state goes.
     */
    private var pendingMessage: String? = null
    private var pendingVisit: Visit? = null
    private var startAction: String? = null
    private var reviewEvent: ReviewEvent? = null

    private lateinit var binding: SplashPageBinding
    private lateinit var dialogHelper: DialogHelper

    /**
     * Returns true only for ConnectionResult.SUCCESS. On failure it shows a resolvable or
     * unsupported message and returns false, so requestNotificationPermission skips its own flow
     * and the error dialog's callback continues startup instead.
     */
    private fun checkPlayServices(): Boolean {
        // Google Play Services must be available
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                showPlayServicesError(R.string.gcm_disabled_notifications)
            } else {
                showPlayServicesError(R.string.gcm_unsupported_notifications)
            }
            return false
        }
        return true
    }

    private fun observeInitState() {
        // Initial and Empty both show the disabled-user dialog that finishes the activity, Loading
        // changes nothing so the splash stays up, and the Loaded, Offline and SignInRequired
        // states go through the slide-out animation.
        viewModel.initState.observe(this) { state ->
            when (state) {
                ViewState.Initial -> dialogHelper.showApiUserDisabledDialog(createFinishListener())
                is ViewState.Error -> showServerError(state.error)
                ViewState.Loading -> {} // ignore
                ViewState.Empty -> dialogHelper.showApiUserDisabledDialog(createFinishListener()) // react like Initial
                is ViewState.Loaded -> proceedWithAnimation(state)
                is ViewState.Offline -> proceedWithAnimation(state)
                ViewState.Maintenance -> checkLocationSettings()
                ViewState.Closed -> showUpdateDialog()
                ViewState.SignInRequired -> proceedWithAnimation(state)
            }
        }

        // Dispatched after the observer is attached so the resulting states reach it.
        viewModel.dispatch(SplashInteractor.Event.Load())
    }

    private fun createFinishListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            finish()
        }
    }

    /**
     * When CalendarPermissionHelper reports the permission granted, a geofence registration
     * broadcast is sent before the animation starts. After the slide-out, a Loaded state picks one
     * target in priority order: pending message, then pending visit, then a matching review, else
     * the main screen.
     */
    private fun proceedWithAnimation(initState: ViewState) {
        // If calendar permission was granted, re-register geofences.
        if (CalendarPermissionHelper.isGranted(this)) {
            val intent = Intent(this, GeofenceRegistrationReceiver::class.java)
            intent.action = "com.weldaza.spineandextremetiescenter.GEOFENCE_REGISTER"
            sendBroadcast(intent)
        }

        slideOutThen {
            when {
                initState is ViewState.Loaded -> {
                    when {
                        pendingMessage != null -> BuyServicesIntents.launchMain(this)
                        pendingVisit != null -> {
                            val extras = Bundle()
                            extras.putParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN", pendingVisit)
                            BuyServicesIntents.launchMainWithExtras(application, extras)
                        }
                        "visitReview" == startAction && initState.userId == reviewEvent?.userId && initState.masterLocationId == reviewEvent?.masterLocationId -> {
                            // Guard for a null reviewEvent: the animation callback returns without
                            // launching anything.
                            val event = reviewEvent ?: return@slideOutThen
                            val intent = Intent(Intent.ACTION_VIEW, viewModel.getEventUri(event.eventId))
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            TaskStackBuilder.create(applicationContext)
                                .addNextIntent(intent)
                                .startActivities()
                        }
                        else -> BuyServicesIntents.launchMain(application)
                    }
                }
                // Shows a single sign-in button; its click builds a task of this splash screen
                // followed by the login screen, so backing out of login lands on the splash again.
                initState == ViewState.SignInRequired -> {
                    dialogHelper.showStyledMessage(
                        getString(R.string.sorry),
                        getString(R.string.generic_error_message_header),
                        DialogHelper.createButtonArray(getString(R.string.sign_in), null, null)
                    ) { _, _ ->
                        val intent = Intent(this, AuthenticationActivity::class.java)
                        intent.putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        TaskStackBuilder.create(applicationContext)
                            .addNextIntent(Intent(this, SplashActivity::class.java))
                            .addNextIntent(intent)
                            .startActivities()
                    }
                }
                initState == ViewState.Offline -> BuyServicesIntents.launchOffline(this)
            }
        }
    }

    /**
     * A null error is logged with a fresh Throwable for a stack trace; either way the network
     * error dialog finishes the activity when clicked.
     */
    private fun showServerError(e: Throwable?) {
        if (e == null) {
            Logger.e(Throwable(), "onServerRequestError: when trying to start application. Error was null.")
        } else {
            Logger.e(
                Throwable(e),
                "onServerRequestError: when trying to start application"
            )
        }

        dialogHelper.showNetworkErrorWithListener(createFinishListener())
    }

    /**
     * Step 1 -> ask the user for permission to send notifications on first app start
     */
    private fun requestNotificationPermission() {
        if (checkPlayServices()) {
            val pref = getSharedPreferences(PREF, Context.MODE_PRIVATE)
            // The key defaults to false, so the consent dialog appears whenever the flag was never
            // written.
            val firstTime = pref.getBoolean(FIRST_TIME_NOTIFICATION_PERMISSION, false)

            if (!firstTime) {
                dialogHelper.showNotificationPermissionDialog { _, which ->
                    pref.edit().putBoolean(FIRST_TIME_NOTIFICATION_PERMISSION, true).apply()
                    // Positive registers the device with true; any other button only calls
                    // registerIfEnabled. The choice is also stored under the notification
                    // preference key in the default shared preferences before startup continues.
                    val enableNotifications = if (which == DialogInterface.BUTTON_POSITIVE) {
                        AnalyticsTracker.getInstance().trackEvent("PushNotificationAccepted")
                        PushRegistration.registerDevice(this, true)
                        true
                    } else {
                        AnalyticsTracker.getInstance().trackEvent("PushNotificationDenied")
                        PushRegistration.registerIfEnabled(this)
                        false
                    }
                    val sp = PreferenceManager.getDefaultSharedPreferences(this)
                    sp.edit().putBoolean(getString(R.string.preference_key_notification), enableNotifications).apply()
                    observeInitState()
                }
            } else {
                // Later launches register with false and go straight on to loading.
                PushRegistration.registerDevice(this, false)
                observeInitState()
            }
        }
    }

    /**
     * Step 2 -> offer to open the play store or continue with a cached load
     */
    private fun checkLocationSettings() {
        // Reached from the Maintenance state. If LocationSettingsHelper reports enabled, the
        // dialog offers the store (positive) or a cached reload (negative); otherwise the cached
        // reload is dispatched at once.
        if (LocationSettingsHelper.isEnabled(this)) {
            dialogHelper.showVersionDeprecatedDialog { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        openPlayStore()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                        viewModel.dispatch(SplashInteractor.Event.Load(cached = true))
                    }
                }
            }
        } else {
            viewModel.dispatch(SplashInteractor.Event.Load(cached = true))
        }
    }

    /**
     * Step 3 -> try to redirect the user to the play store
     */
    private fun showUpdateDialog() {
        // Only the positive button is handled here; other buttons trigger nothing from this
        // listener.
        dialogHelper.showVersionObsoleteDialog { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    openPlayStore()
                }
            }
        }
    }

    private fun showPlayServicesError(messageId: Int) {
        // SHOW_AGAIN_PREF is handed to the helper as the key for its don't-show-again choice; the
        // callback resumes startup with observeInitState.
        dialogHelper.showDialogUnlessDismissed(R.string.sorry, messageId, SHOW_AGAIN_PREF) {
            observeInitState()
        }
    }

    private fun openPlayStore() {
        val playStoreUrlFormat = "market://details?id=%1\$s"
        val url = String.format(Locale.US, playStoreUrlFormat, "com.weldaza.spineandextremetiescenter")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // With no app able to open the market URI, the activity logs and finishes rather than
        // starting a broken intent.
        if (intent.resolveActivity(packageManager) != null) {
            // the studio's state is loaded again, so its dialog shows when the client comes back without updating
            viewModel.dispatch(SplashInteractor.Event.Load())
            startActivity(intent)
        } else {
            Logger.log("No Intent available to handle action")
            finish()
        }
    }

    private fun slideOutWatermark(view: View, listener: Animation.AnimationListener) {
        // Moves the view from its place down by twice its height; with a 40 px view it ends 80 px
        // lower, out of sight.
        val animation = TranslateAnimation(0F, 0F, 0F, (2 * view.height).toFloat())
        animation.interpolator = DecelerateInterpolator()
        animation.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }

    private fun slideOutThen(onFinished: () -> Unit) {
        slideOutWatermark(binding.watermark, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                watermarkHidden = !watermarkHidden
            }

            override fun onAnimationEnd(animation: Animation) {
                // Visibility is set before onFinished so the watermark is already gone when the
                // next screen or dialog opens.
                binding.watermark.visibility = if (!watermarkHidden) View.VISIBLE else View.GONE
                onFinished()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics, plugin registration and the core interactor are started before the layout is
        // inflated or any extras are read.
        AnalyticsTracker.startNewRelic(this, viewModel.newRelicId)
        PluginRegistry.register(DefaultPlugin())
        coreInteractor.execute()

        binding = SplashPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Set the colorFilter of the watermark image view
        binding.watermark.setColorFilter(
            ContextCompat.getColor(this, R.color.watermarkColor),
            PorterDuff.Mode.MULTIPLY
        )

        dialogHelper = DialogHelper(this)

        val extras = intent.extras
        // All launch extras are optional; the review event JSON is parsed only when StartAction is
        // visitReview.
        extras?.let {
            viewModel.handleExtras(extras)
            pendingMessage = extras.getString("com.weldaza.fma.messaging.EXTRA_MESSAGE")
            pendingVisit = extras.getParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN")
            startAction = extras.getString("StartAction")
            if ("visitReview" == startAction) {
                reviewEvent = JsonUtils.fromJson(extras.getString("ReviewEvent"),
                    ReviewEvent::class.java)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Counted on every resume of a notification launch, since pendingMessage is not cleared in
        // this class.
        if (pendingMessage != null) {
            AnalyticsTracker.getInstance().trackEvent("LaunchedFromNotification")
        }

        if (!initRequested) {
            initRequested = true
            requestNotificationPermission()
        }
    }

    companion object {
        /**
         * Name of the private preferences file that holds the first-time notification flag.
         */
        private const val PREF = "FMAPref"
        private const val FIRST_TIME_NOTIFICATION_PERMISSION = "SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION"
        private const val SHOW_AGAIN_PREF = "SplashActivity.DONT_SHOW_AGAIN_PREF"
    }

}
