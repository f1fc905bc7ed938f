package com.weldaza.fma.core.di

import com.mindbodyonline.pickaspot.api.PickASpotApi
import org.koin.dsl.module

/** The platform services that the maker's libraries use. */
fun ServiceModule() = module {
    single { PickASpotApi.Service(PickASpotApi.Environment.PROD) }
}
