package com.weldaza.fma.core.di

import com.weldaza.fma.feature.buy.CategoriesViewModel
import com.weldaza.fma.feature.buy.ServiceCategoryRepository
import com.weldaza.fma.feature.location.domain.interactor.FindFirstActiveLocationIdUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The Buy tab and the buy screen: the categories of the location's catalog, and its first active location. */
fun BuyModule() = module {
    factory { ServiceCategoryRepository() }
    factory { FindFirstActiveLocationIdUseCase() }
    // The three arguments are resolved by the types of the constructor's parameters.
    viewModel { CategoriesViewModel(get(), get(), get()) }
}
