/*
 * Process-wide setup. Before anything else, attachBaseContext wraps the base context with the
 * stored language. onCreate then removes legacy data, starts Koin, and only afterwards resolves
 * dependencies for the API SDK and the service registry. It also enables icon fonts and registers
 * the notification channel. credentialsManager and the static instance are assigned only in
 * onCreate, so reading them earlier throws UninitializedPropertyAccessException.
 */
package com.weldaza.fma

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager
import app.debug.DebugSettings
import app.files.FileUtils
import app.lifecycle.LifecycleHandler
import app.lifecycle.LifecycleRegistry
import app.logging.Logger
import app.model.Gym
import app.preferences.AppSettings
import app.sdk.ApiSdk
import app.services.ServiceRegistry
import app.settings2.LocationSessionStore
import app.theme.applyLanguage
import com.weldaza.fma.core.di.authenticatedOkHttpClient
import com.weldaza.fma.core.di.buildModules
import com.weldaza.fma.core.di.setupLogging
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.spineandextremetiescenter.R
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.data.services.ServiceConfiguration
import com.mindbodyonline.pickaspot.api.PickASpotApi
import okhttp3.OkHttpClient
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

@SuppressLint("Registered")
open class Application : android.app.Application() {
    lateinit var credentialsManager: LocationSessionStore

    /** The session of the chosen location (the same store as [credentialsManager]). */
    val locationSessionStore: LocationSessionStore get() = credentialsManager
    /**
     * An alias returning the same object as locationSessionStore.
     */
    val sessionStore: LocationSessionStore get() = credentialsManager

    private fun deleteLegacyFiles() {
        // Deletion happens only when "Fitmetrix_Pref" holds an "appid" string and "FMAPref" has at
        // least one entry. Either store alone leaves the data untouched.
        val sharedPreferences = getSharedPreferences("Fitmetrix_Pref", MODE_PRIVATE)
        val fmaSharedPreferences = getSharedPreferences("FMAPref", MODE_PRIVATE)
        if (sharedPreferences.getString("appid", null) != null &&
            fmaSharedPreferences.all.isNotEmpty()
        ) {
            // Both old preference stores are present: wipe the app's whole data directory
            filesDir?.parentFile?.let { parentDirectory ->
                FileUtils.deleteDirectory(parentDirectory)
            }
        }
    }

    /**
     * Requires Koin to be started already, because the get() calls below resolve from it.
     */
    private fun initServices(wrapper: MBAuthWrapper) {
        ApiSdk.init(this, AppSettings.getInstance().siteId, ServiceConfiguration())
        ApiSdk.setUserToken(wrapper.getToken())
        ApiSdk.setSettings(AppSettings.getInstance())

        LifecycleRegistry.register(LifecycleHandler(this))
        ServiceRegistry.registerOkHttpClient(
            get<OkHttpClient>(
                qualifier = authenticatedOkHttpClient
            )
        )
        ServiceRegistry.registerPickASpotApi(get<PickASpotApi.Service>())
        // Runs after both registrations, so the registry starts with its client and API in place.
        ServiceRegistry.start()
    }

    override fun attachBaseContext(base: Context) {
        // The language is applied before super, so the base context and everything built from it
        // carry the chosen locale.
        val newContext = base.applyLanguage()
        super.attachBaseContext(newContext)
        MultiDex.install(newContext)
    }

    fun findCurrentAccount(): Gym? {
        // Returns null when there is no gym list or no gym matches the stored id. With duplicate
        // ids, the first match wins.
        return credentialsManager.getGyms()?.firstOrNull { it.id == credentialsManager.getGymId() }
    }

    fun createNotificationChannel() {
        // Notification channels only exist on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val soundPreferenceKey = getString(R.string.preference_key_notification_sound)
        val soundUri = PreferenceManager.getDefaultSharedPreferences(this).getString(soundPreferenceKey, null)
        Logger.d("Registering Notification Channel with sound %1\$s", soundUri)
        // A null or empty preference falls back to the system default notification sound.
        val sound = when {
            soundUri.isNullOrEmpty() -> Settings.System.DEFAULT_NOTIFICATION_URI
            else -> Uri.parse(soundUri)
        }
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // The channel id "default" is fixed. Once the system has created the channel, it keeps the
        // original sound, so later preference changes do not alter it here.
        val channel = NotificationChannel("default", getString(R.string.notification_channel_name), importance)
        channel.description = getString(R.string.notification_channel_description)
        channel.enableVibration(true)
        channel.setSound(
            sound,
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        // Register the channel with the system
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Subclasses override this to add modules, which buildModules includes when Koin starts.
     */
    protected open val koinModules get() : Array<Module> = arrayOf()

    /**
     * Hook called after start but before anything else is instantiated
     */
    protected open fun onBeforeKoinStart() = Unit

    override fun onCreate() {
        super.onCreate()
        deleteLegacyFiles()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Must start before any get() below, or dependency lookups fail.
        startKoin {
            setupLogging()
            androidContext(this@Application)
            modules(
                buildModules { koinModules }
            )
        }

        instance = this
        // Runs after Koin has started and instance is set, but before the session store and
        // services are created.
        onBeforeKoinStart()
        credentialsManager = LocationSessionStore.getInstance(applicationContext)

        // The auth wrapper comes from Koin, and its token is handed to the SDK.
        initServices(get<MBAuthWrapper>())
        AnalyticsTracker.getInstance() // Make sure the tracker instance is initialized

        Iconify.with(FontAwesomeModule())
        createNotificationChannel()
        DebugSettings.setup(this, true)
    }

    companion object {
        private lateinit var instance: Application

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has assigned
         * instance.
         */
        @JvmStatic
        fun getApplication(): Application {
            return instance
        }
    }
}
