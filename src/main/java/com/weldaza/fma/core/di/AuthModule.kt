/*
 * Registers one auth wrapper, built on Koin's Android context, for the whole container.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.data.services.MBAuthWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object AuthModule {
    fun authModule() = module {
        single { MBAuthWrapper(androidContext()) }
    }
}
