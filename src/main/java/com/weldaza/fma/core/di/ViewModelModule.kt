/*
 * Registers the view models of the splash, login, account creation, video, staff and review
 * screens. Three of them take a runtime parameter at lookup: a category guid, a review or a video
 * id. The caller supplies it with parametersOf, and a lookup without it fails.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.authentication.CreateAccountViewModel
import com.weldaza.fma.feature.login.CreateAccountLandingViewModel
import com.weldaza.fma.feature.login.LoginViewModel
import com.weldaza.fma.feature.login.VideoDetailArgs
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailViewModel
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.feature.staff.StaffDetailViewModel
import com.weldaza.fma.feature.video.VideoCategoriesViewModel
import com.weldaza.fma.feature.video.VideoCategoryViewModel
import com.weldaza.fma.feature.video.VideoDetailViewModel
import com.weldaza.fma.feature.video.VideoPlayerViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.settings2.LocationSessionStore
import ratings.Review

fun ViewModelModule() = module {
    viewModel { SplashViewModel(get(), get(), androidContext()) }
    viewModel { LoginViewModel(get()) }
    viewModel { CreateAccountLandingViewModel(get()) }
    viewModel { CreateAccountViewModel(get(), get()) }
    viewModel { VideoDetailArgs(get(), get()) }
    viewModel { VideoCategoriesViewModel(get(), get(), get()) }
    // Only the guid comes from the caller; the repository-side dependency is resolved by type.
    viewModel { (categoryGuid: String) -> VideoCategoryViewModel(categoryGuid, get()) }
    viewModel { VideoDetailViewModel(get()) }
    viewModel { StaffDetailViewModel(get()) }
    // The showStaff != false check shows staff when the config or its flag is null, and hides them
    // only when the flag is explicitly false. The store is read once, when the view model is
    // built, so a later change is not seen.
    viewModel { (review: Review) ->
        ReviewDetailViewModel(review, get(), get<LocationSessionStore>().locationConfig?.showStaff != false)
    }
    // The video id comes first, then nine dependencies resolved by type.
    viewModel { (videoId: String) ->
        VideoPlayerViewModel(videoId, get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
