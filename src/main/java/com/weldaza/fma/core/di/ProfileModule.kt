/*
 * Registers the Profile tab's view models and the objects they are built from. The repository, the
 * video helpers and the waiver use case are factories rebuilt on each lookup. The five view models
 * go through Koin's viewModel and are kept by their owner's ViewModelStore.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.profile.PassesViewModel
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.ProfileViewModel
import com.weldaza.fma.feature.profile.WalletViewModel
import com.weldaza.fma.feature.profile.domain.ProfileRepository
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.VideoCategoryFragmentArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerViewModel
import core.VideoDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The Profile tab: the profile, schedule, passes and wallet, and the profile form with its field rules. */
fun ProfileModule() = module {
    factory { ProfileRepository() }
    // Registered as plain factories rather than through viewModel, so no ViewModelStore keeps
    // these objects and each request gets a new one.
    factory { VideoDetailViewModel() }
    factory { VideoCategoryFragmentArgs() }
    factory { VideoPlayerViewModel() }
    factory { GetLiabilityWaiver() }
    factory { VideoPlayerArgs() }
    viewModel { ProfileViewModel(get(), get()) }
    viewModel { ProfileScheduleViewModel(get(), get(), get(), get(), get()) }
    viewModel { PassesViewModel(get()) }
    viewModel { WalletViewModel(get()) }
    // The profile form's view model comes from a provider function whose five dependencies are
    // resolved by type.
    viewModel { provideProfileFormViewModel(get(), get(), get(), get(), get()) }
}
