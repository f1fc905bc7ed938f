/*
 * Holds Koin helpers and several modules: the logging setup, two modules with no definitions, the
 * use cases that act on the client's visits, and the main screen's navigation view models. Each
 * module only declares how to build objects. Nothing is created until something asks Koin for it.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.home.domain.interactor.GetHomeFeed
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel2
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.navigation.BottomNavigationViewModel
import com.weldaza.fma.feature.navigation.FullscreenController
import com.weldaza.fma.feature.navigation.LocationPickerViewModel
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CancelWaitlist
import com.weldaza.fma.feature.staff.domain.interactor.GetStaffUseCase
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.KoinApplication
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.module
import app.booking.deeplink.BookingDeepLinks
import links.BookingLinks

/** Koin reports its errors to logcat. */
fun KoinApplication.setupLogging() {
    // Only ERROR-level messages are logged, so Koin's info and debug output about definitions and
    // lookups is dropped.
    androidLogger(Level.ERROR)
}

/**
 * Declares no definitions, so loading it adds nothing to the container.
 */
fun CredentialMigrationModule() = module { }

/** The use cases that read and change the client's visits on the platform. */
fun RepositoryModule() = module {
    factory { GetHomeFeed(get()) }
    factory { GetSiteSettings() }
    factory { SignInClient() }
    factory { CancelClass() }
    factory { CancelWaitlist() }
    factory { CancelAppointment() }
    factory { BuildUriWithNonce() }
    factory { GetStaffUseCase() }
}

/** The main screen: its tabs, the More tab, Home and the location picker. */
fun NavigationModule() = module {
    // Bound to the BookingLinks interface, so consumers ask for BookingLinks and share the one
    // BookingDeepLinks instance.
    single<BookingLinks> { BookingDeepLinks() }
    viewModel { BottomNavigationViewModel(get(), get()) }
    viewModel { FullscreenController() }
    viewModel { MoreViewModel(get(), get()) }
    viewModel { QuickPickerViewModel(get(), get(), androidContext()) }
    viewModel { LocationPickerViewModel(get(), get()) }
    // androidApplication() requires Koin to have been started with an Application as its context,
    // or this lookup fails.
    viewModel { HomeViewModel2(androidApplication(), get(), get(), get(), get()) }
    // A factory, not a viewModel: each lookup builds a new instance that no ViewModelStore keeps
    // or clears.
    factory { NextVisitViewModel(get(), get(), get(), get(), get(), get()) }
}

fun AnalyticsModule() = module { }
