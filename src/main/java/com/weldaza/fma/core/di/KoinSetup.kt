package com.weldaza.fma.core.di

import org.koin.core.KoinApplication
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.module
import links.BookingLinks
import com.weldaza.fma.feature.navigation.FullscreenController
import org.koin.androidx.viewmodel.dsl.viewModel

/** Koin reports its errors to logcat. */
fun KoinApplication.setupLogging() {
    androidLogger(Level.ERROR)
}

fun CredentialMigrationModule() = module { }

fun RepositoryModule() = module { }

fun NavigationModule() = module {
    single<BookingLinks> { object : BookingLinks {} }
    viewModel { FullscreenController() }
}

fun AnalyticsModule() = module { }
