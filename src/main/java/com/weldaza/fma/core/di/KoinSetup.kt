package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CancelWaitlist
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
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

/** The use cases that read and change the client's visits on the platform. */
fun RepositoryModule() = module {
    factory { SignInClient() }
    factory { CancelClass() }
    factory { CancelWaitlist() }
    factory { BuildUriWithNonce() }
}

fun NavigationModule() = module {
    single<BookingLinks> { object : BookingLinks {} }
}

fun AnalyticsModule() = module { }
