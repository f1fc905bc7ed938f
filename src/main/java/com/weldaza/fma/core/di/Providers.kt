/*
 * Top-level factory functions that build the app's HTTP clients, token managers, Retrofit and Gson
 * converters, Room database, preference-backed storages and profile form validation from the
 * inputs they are given. Base OkHttp builders from provideOkHttpClientBuilder or
 * provideNetworkOkHttpBuilder are meant to be combined with a TokenManager in
 * buildAuthenticatedClient. Gson from provideGson feeds the converter factories that
 * provideRetrofitBuilder appends. The token managers and provideTokenClearer write to token
 * storages they are handed, and the storage providers share the default preferences file.
 */
package com.weldaza.fma.core.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.util.PatternsCompat
import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import authconfig.TokenState
import authconfig.configure
import authhttp.AuthAuthenticator
import authhttp.AuthInterceptor
import authrefresh.TokenRefresher
import authtoken.TokenManager
import authtoken.TokenStorage
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.remote.AnonymousTokenRemote
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.RefreshTokenRemote
import com.weldaza.fma.core.data.remote.model.gsonadapter.GsonAdapterFactory
import com.weldaza.fma.core.data.remote.service.VideoDetailArgs
import com.weldaza.fma.core.feature.auth.data.cache.service.AuthStorage
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationInteractor
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.authentication.domain.interactor.GetUserId
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldRule
import com.weldaza.fma.feature.profile.domain.interactor.VideoCategoryFragmentArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerViewModel
import com.weldaza.fma.feature.profile.presentation.BirthDateFieldRule
import com.weldaza.fma.feature.profile.presentation.EmailFieldRule
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverField
import com.weldaza.fma.feature.profile.presentation.OptionFieldRule
import com.weldaza.fma.feature.profile.presentation.ProfileFormViewModel
import com.weldaza.fma.feature.profile.presentation.ReferralFieldRule
import com.weldaza.fma.feature.profile.presentation.RegionFieldRule
import com.weldaza.fma.feature.profile.presentation.RegionalFieldRule
import com.weldaza.fma.feature.profile.presentation.RequiredFieldRule
import com.weldaza.fma.feature.profile.presentation.ResultState
import com.weldaza.fma.model.BaseMindBodyResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mindbodyonline.connect.utils.Endpoint
import com.mindbodyonline.pickaspot.api.PickASpotApi
import config.DefaultConfig
import config.DefaultConfigImpl
import connaccess.ConnV3AccessParams
import connclient.ConnV3Client
import connmanager.ConnV3Manager
import converter.MindBodyXmlConverter
import app.booking.BookingFragmentHelper
import core.NetworkMonitor
import core.UserIdRequests
import core.VideoDetailViewModel
import exception.UserIdException
import gsonadapter.ModelGsonAdapterFactory
import interceptor.HeadersInterceptor
import interceptor.NetworkMonitorInterceptor
import app.useragent.UserAgent
import interceptor.UserAgentInterceptor
import java.time.Instant
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import mbdata.MbDataService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import serializer.TokenSerializer
import settings.InterceptorSettings
import storage.KeyedStorage
import storage.StringStorage
import util.TagLogger
import util.XmlDataParser

/**
 * Each call returns a new builder with no interceptors, so configuring one builder leaves the
 * others unchanged.
 */
fun provideOkHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

/**
 * Returns VideoDetailArgs as the InterceptorSettings, built from the selected-location and
 * global-settings interactors.
 */
fun provideLocationSettings(
    getSelectedLocation: GetSelectedLocationInteractor,
    getWapGlobalSettings: GetWapGlobalSettings
): InterceptorSettings = VideoDetailArgs(getSelectedLocation, getWapGlobalSettings)

fun provideGsonAdapterFactory(gson: Gson): GsonAdapterFactory = ModelGsonAdapterFactory(gson)

/**
 * Most fields get a RequiredFieldRule whose lambda picks that field from the form data. Email is
 * matched against the platform's PatternsCompat email regex. The birth-date bounds are computed
 * once, when this function runs: if it runs in year N, dates from about N-120 to N-13 pass, and a
 * long-lived view model keeps that window. Referral fields accept "N/A" as an option.
 */
fun provideProfileFormViewModel(
    worldRegionsRepository: VideoDetailViewModel,
    getGenderOptions: VideoCategoryFragmentArgs,
    getRequiredProfileFields: VideoPlayerViewModel,
    getLiabilityWaiver: GetLiabilityWaiver,
    getReferralTypes: VideoPlayerArgs,
): ProfileFormViewModel = ProfileFormViewModel(
    LiabilityWaiverField(getLiabilityWaiver),
    RequiredFieldRule(getRequiredProfileFields, { it.firstName }),
    RequiredFieldRule(getRequiredProfileFields, { it.lastName }),
    RequiredFieldRule(getRequiredProfileFields, { it.address }),
    RegionFieldRule(worldRegionsRepository),
    RequiredFieldRule(getRequiredProfileFields, { it.city }),
    RequiredFieldRule(getRequiredProfileFields, { it.state }),
    RegionalFieldRule(getRequiredProfileFields, worldRegionsRepository),
    RequiredFieldRule(getRequiredProfileFields, { it.postalCode }),
    RequiredFieldRule(getRequiredProfileFields, { it.country }),
    RequiredFieldRule(getRequiredProfileFields, { it.phone }),
    RequiredFieldRule(getRequiredProfileFields, { it.userName }),
    EmailFieldRule(getRequiredProfileFields, PatternsCompat.EMAIL_ADDRESS.toRegex(), { it.email }),
    BirthDateFieldRule(
        getRequiredProfileFields,
        earliest = Instant.from(OffsetDateTime.now().minusYears(120)),
        latest = Instant.from(OffsetDateTime.now().minusYears(13)),
        { it.birthDate }
    ),
    ResultState(getRequiredProfileFields, getGenderOptions),
    ReferralFieldRule(getRequiredProfileFields, getReferralTypes),
    OptionFieldRule(listOf("N/A"), getRequiredProfileFields, { it.referredBy }),
    RequiredFieldRule(getRequiredProfileFields, { it.referredByComments }),
    OptionFieldRule(listOf("N/A"), getRequiredProfileFields, { it.referredByPerson }),
    ProfileFieldRule.FlagImpl<Boolean>()
)

/**
 * Builds the logged-in user's token manager, which refreshes through RefreshTokenRemote against
 * baseUrl with a timeout of one minute. The caller decides what happens when the token is dropped.
 */
fun provideUserTokenManager(
    baseUrl: HttpUrl,
    refreshAccessToken: RefreshAccessToken,
    anonymousUserTokenStorage: TokenStorage,
    tokenDroppedListener: () -> Unit
) = TokenManager(
    anonymousUserTokenStorage,
    RefreshTokenRemote(baseUrl, refreshAccessToken),
    tokenDroppedListener,
    timeoutDuration = 1L,
    timeUnit = TimeUnit.MINUTES,
)

fun provideAnonymousTokenManager(
    baseUrl: HttpUrl,
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage,
): TokenManager {
    // Remote used by the manager to fetch anonymous tokens from baseUrl.
    val getAnonymousTokenRemote = AnonymousTokenRemote(baseUrl, getAnonymousToken)
    // When the anonymous token is dropped, a new one is fetched and stored synchronously
    val tokenDroppedListener: () -> Unit = {
        runBlocking {
            // runBlocking holds the calling thread until the new token is fetched and saved. If
            // getAnonymousToken throws, the exception surfaces from the listener and nothing is
            // saved.
            anonymousTokenStorage.saveToken(getAnonymousToken())
        }
    }
    // Uses the same one-minute timeout as the user token manager.
    return TokenManager(
        anonymousTokenStorage,
        getAnonymousTokenRemote,
        tokenDroppedListener,
        timeoutDuration = 1L,
        timeUnit = TimeUnit.MINUTES,
    )
}

/**
 * OkHttp runs application interceptors in the order they were added: network monitoring first,
 * then the user agent, then headers. The user-agent string is read once, when this builder is
 * created.
 */
fun provideNetworkOkHttpBuilder(
    networkMonitor: NetworkMonitor
): OkHttpClient.Builder = OkHttpClient.Builder()
    .addInterceptor(NetworkMonitorInterceptor(networkMonitor))
    .addInterceptor(UserAgentInterceptor(UserAgent.getUserAgent()))
    .addInterceptor(HeadersInterceptor)

fun provideBmaDatabase(context: Context): BmaDatabase {
    // Opening an older database at version 23 runs the migration below. For any other version gap
    // with no migration, fallbackToDestructiveMigration drops and recreates the tables, and their
    // data is lost.
    val db = Room.databaseBuilder(
        context,
        BmaDatabase::class.java,
        "appdatabase.db"
    ).addMigrations(object : Migration(23, 24) {
        // Adds a nullable site_id column, so purchase_history rows that already exist get NULL
        // there.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE purchase_history ADD COLUMN site_id TEXT")
        }
    }).fallbackToDestructiveMigration().build()
    return db
}

/**
 * converterFactories() is the builder's own mutable list, and addAll appends the given factories
 * in order. Retrofit asks them in list order, so an earlier factory wins for a type that both
 * accept.
 */
fun provideRetrofitBuilder(
    converterFactories: List<Converter.Factory>
) = Retrofit.Builder().apply { converterFactories().addAll(converterFactories) }

/**
 * Hands out the shared INSTANCE rather than creating a config.
 */
fun provideDefaultInstance(): DefaultConfig = DefaultConfigImpl.INSTANCE

/**
 * Each call creates its own TokenState and shares it between configure and the refresher, so both
 * work on one state. Two clients built from the same manager do not share state. AuthInterceptor
 * runs on every request. OkHttp calls the authenticator when a response challenges for
 * credentials, such as a 401.
 */
fun buildAuthenticatedClient(
    baseOkHttpClient: OkHttpClient.Builder,
    tokenParam: TokenManager
): OkHttpClient {
    val tokenState = TokenState()
    val tokenRefresher = TokenRefresher(tokenParam, tokenState)
    return configure(baseOkHttpClient, tokenState)
        .addInterceptor(AuthInterceptor(tokenRefresher))
        .authenticator(AuthAuthenticator(tokenRefresher))
        .build()
}

fun providePasswordValidator(): PasswordValidator = PasswordValidator()

/**
 * Only Endpoint.PRODUCTION maps to PROD, and every other endpoint value maps to STAGING.
 */
fun providePickASpotEnvironment(environmentManager: EnvironmentManager) =
    if (environmentManager.endpoint == Endpoint.PRODUCTION) PickASpotApi.Environment.PROD else PickASpotApi.Environment.STAGING

fun provideConnV3Manager(
    environmentManager: EnvironmentManager,
    context: Application,
    mbDataService: MbDataService
): ConnV3Manager {
    // The client gets access params for the current endpoint and uses the data service's request
    // queue.
    val connV3Client = ConnV3Client.getInstance(
        ConnV3AccessParams(environmentManager.endpoint),
        mbDataService.requestQueue,
        context
    )
    // The data service is registered as the refresh delegate before the manager is built, so the
    // manager receives a client that already has it.
    connV3Client.setTokenRefreshDelegate(mbDataService)
    return ConnV3Manager(environmentManager, connV3Client)
}

fun provideDefaultSharedPreferences(context: Context): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(context)

/**
 * Plain Gson with default settings and no custom adapters.
 */
fun provideGson(): Gson = GsonBuilder().create()

fun provideGsonFactory(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)

/**
 * Pairs Gson with the XML parser in a single Retrofit converter factory.
 */
fun provideMindBodyXmlConverter(
    gson: Gson,
    xmlDataParser: XmlDataParser<BaseMindBodyResponse>
): MindBodyXmlConverter.Factory = MindBodyXmlConverter.Factory(
    gson,
    xmlDataParser
)

fun provideTagLogger(baseTag: String): TagLogger = TagLogger(baseTag)

/**
 * Kotlin's toByteArray encodes as UTF-8 by default.
 */
fun provideStringToBytesFunction(): (String) -> ByteArray = { it.toByteArray() }

/**
 * Opens a private preferences file, using the shared default name unless another name is given.
 */
fun getPreferences(
    context: Context,
    fileName: String = "com.weldaza.spineandextremetiescenter.shared"
): SharedPreferences =
    context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

/**
 * Uses a separate file, so tooltip entries stay apart from the main preferences.
 */
fun getTooltipsPreferences(context: Context): SharedPreferences =
    getPreferences(context, "com.weldaza.spineandextremetiescenter.tooltips")

/**
 * Tokens are serialized with Gson through TokenSerializer into the default preferences.
 * AuthStorage, StringStorage and KeyedStorage all share that default file, so their entries can be
 * told apart only by how each one uses storageKey.
 */
fun provideAuthStorage(
    context: Context,
    gson: Gson,
    storageKey: String,
    userLogoutReportingService: BookingFragmentHelper
): AuthStorage {
    return AuthStorage(
        PreferenceManager.getDefaultSharedPreferences(context),
        TokenSerializer(gson),
        storageKey,
        userLogoutReportingService
    )
}

fun provideStringStorage(
    context: Context,
    storageKey: String
): StringStorage {
    return StringStorage(PreferenceManager.getDefaultSharedPreferences(context), storageKey)
}

/**
 * Each call of the returned lambda clears the password token first and then stores a freshly
 * fetched anonymous token, blocking the caller. If the fetch throws, the password token is already
 * gone and the exception reaches the caller.
 */
fun provideTokenClearer(
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage,
    passwordTokenStorage: PasswordTokenStorage
): () -> Unit = {
    // Drops the password token and replaces the anonymous one, blocking the caller
    runBlocking {
        passwordTokenStorage.clear()
        anonymousTokenStorage.saveToken(getAnonymousToken())
    }
}

fun provideKeyedStorage(
        context: Context,
        storageKey: String
    ): KeyedStorage {
        return KeyedStorage(PreferenceManager.getDefaultSharedPreferences(context), storageKey)
}

/**
 * The returned suspend lambda resolves GetUserId only when it is invoked, not when this provider
 * runs. It converts the result with toString, returns null for a UserIdException and lets any
 * other exception propagate.
 */
fun provideLazyGetUserId(): suspend () -> String? {
    return {
        try {
            // inject returns a lazy holder, and reading value resolves GetUserId from the
            // container on each invocation.
            KoinJavaComponent.inject<GetUserId>(GetUserId::class.java).value
                .execute(UserIdRequests.Current).toString()
        } catch (e: UserIdException) {
            null
        }
    }
}
