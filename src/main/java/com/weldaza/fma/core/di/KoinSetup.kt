package com.weldaza.fma.core.di

import org.koin.core.KoinApplication
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.module
import links.BookingLinks

/** Koin reports its errors to logcat. */
fun KoinApplication.setupLogging() {
    androidLogger(Level.ERROR)
}

fun CredentialMigrationModule() = module { }

fun RepositoryModule() = module { }

fun NavigationModule() = module {
    single<BookingLinks> { object : BookingLinks {} }
}

fun AnalyticsModule() = module { }
