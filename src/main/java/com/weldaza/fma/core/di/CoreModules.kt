/*
 * Declares named Koin qualifiers that tell apart definitions of the same type, such as
 * preferences, storage, gateways, APIs and HTTP clients, and assembles the list of modules to
 * load. buildModules gathers the app's own modules and the video player library's modules in a
 * fixed order, then appends the caller's modules at the end. The tooltip and preference factories
 * return empty modules.
 */
package com.weldaza.fma.core.di

import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.videoplayer.di.PlayerModule
import com.mindbodyonline.videoplayer.di.SelfieDataModule
import com.mindbodyonline.videoplayer.di.YogaDownloaderModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each qualifier is matched by its string, so every name must stay unique. Two definitions of one
 * type under an equal name would collide.
 */
val tooltipsPreferences = named("brandedapp.preferences.tooltips")
val sharedPreferences = named("brandedapp.preferences.shared")
val userPreferences = named("brandedapp.preferences.user")
val userStorage = named("bma.user.storage")
val anonymousStorage = named("bma.anonymous.storage")
val anonymousTokenStorage = named("user.anonymous.token.storage")
val ownerIdStorage = named("bma.owner_id.storage")
val gymIdStorage = named("bma.gym_id.storage")
val gateway = named("brandedapp.gateway")
val userGateway = named("brandedapp.user_gateway")
val identity = named("brandedapp.identity")
val connectApi = named("brandedapp.connect_api")
val restApi = named("brandedapp.rest_api")
val wapApi = named("brandedapp.wap_api")
val baseOkHttpClient = named("com.mindbodyonline.fma.okhttpclient.base")
val anonymousOkHttpClient = named("com.mindbodyonline.fma.okhttpclient.anonymous")
val authenticatedOkHttpClient = named("com.mindbodyonline.fma.okhttpclient.authenticated")
val noTokenOkHttpClient = named("com.mindbodyonline.fma.okhttpclient.notoken")
val anonTokenParam = named("brandedapp.anon.token.param")
val authenticatedTokenParam = named("brandedapp.authenticated.token.param")

/**
 * The overrideModules lambda is called once, after all built-in modules are added, so its modules
 * always sit at the end of the list.
 */
fun buildModules(overrideModules: () -> Array<Module>) = buildList {
    add(preferencesModule())
    add(tooltipsModule())
    add(ApiModule())
    add(CredentialMigrationModule())
    add(RepositoryModule())
    add(DataSourceModule())
    add(ViewModelModule())
    add(NavigationModule())
    add(ClassesModule())
    add(ProfileModule())
    add(BuyModule())
    add(AppointmentsModule())
    add(ServiceModule())
    add(ClientModule())
    // The player module gets the app name string resource id, not the resolved text.
    add(PlayerModule.playerModule(R.string.app_name))
    // This passes the qualifier rather than a client instance. The downloader therefore resolves
    // whichever HTTP client is registered under the authenticated name.
    add(YogaDownloaderModule.yogaDownloaderModule(authenticatedOkHttpClient))
    add(SelfieDataModule.selfieDataModule())
    add(AnalyticsModule())
    add(AuthModule.authModule())
    addAll(overrideModules())
}

/**
 * With override and createdAtStart both false, and an empty block, this module registers no
 * definitions.
 */
fun tooltipsModule() = module(
    override = false,
    createdAtStart = false,
) { }

fun preferencesModule() = module(
    override = false,
    createdAtStart = false,
) { }
