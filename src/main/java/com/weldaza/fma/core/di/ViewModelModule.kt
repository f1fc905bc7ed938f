package com.weldaza.fma.core.di

import com.weldaza.fma.feature.splash.SplashViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun ViewModelModule() = module {
    viewModel { SplashViewModel(get(), get(), androidContext()) }
}
