/*
 * Registers the class-detail screen's view model and the use cases it is built from: class
 * details, booking, waitlist, cancellation state, calendars, client identity, login state and
 * pick-a-spot reservations. Every use case is a factory, so each lookup builds a fresh instance
 * and none keeps state between screens. The view model goes through Koin's viewModel, so its
 * owner's ViewModelStore keeps it across configuration changes.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.pickaspot.domain.usecase.ConfirmReservationUseCase
import com.mindbodyonline.pickaspot.domain.usecase.GetReservationUseCase
import com.mindbodyonline.pickaspot.domain.usecase.IsPickASpotClass
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.AddClientToWaitlist
import com.weldaza.fma.feature.book.domain.interactor.ClassDetails
import com.weldaza.fma.feature.book.domain.interactor.GetClassSettings
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.VisitCancellationState
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailsState
import com.weldaza.fma.feature.navigation.domain.interactor.ClientId
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationModeInteractor
import com.weldaza.fma.feature.navigation.domain.interactor.GetUniqueIdInteractor
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationInteractor
import com.weldaza.fma.feature.navigation.domain.interactor.SubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.ClientProfileInteractor
import com.weldaza.fma.feature.profile.domain.interactor.UserLoginStatusInteractor
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The classes: a class's details and booking it, waitlist, cancel, check-in, calendar, pick-a-spot. */
fun ClassesModule() = module {
    factory { ClassDetails() }
    factory { ClassDetailsState(get()) }
    factory { AddClientToClass() }
    factory { AddClientToWaitlist() }
    factory { GetClassSettings() }
    factory { VisitCancellationState(get()) }
    // Both calendar use cases take the context Koin was started with rather than any screen's
    // context.
    factory { GetUserCalendars(androidContext()) }
    factory { AddClassesToCalendar(androidContext()) }
    factory { ClientId(get(), get()) }
    factory { GetUniqueIdInteractor(get()) }
    factory { SubscriberClientHasRequiredInfo() }
    factory { GetLocationModeInteractor() }
    factory { NavigationInteractor() }
    factory { ClientProfileInteractor(get()) }
    factory { UserLoginStatusInteractor(get()) }
    factory { IsPickASpotClass() }
    factory { GetReservationUseCase() }
    factory { ConfirmReservationUseCase() }
    // The 21 constructor arguments are resolved by type when the view model is first requested. A
    // parameter added later needs a matching definition in a loaded module, or the lookup fails at
    // that moment rather than when the app starts.
    viewModel {
        ClassDetailViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
}
