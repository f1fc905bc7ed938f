/*
 * Registers client and app use cases. User id, owner id and version code are shared singletons;
 * the interactors and the password validator are rebuilt on each lookup.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.domain.interactor.CoreInteractor
import com.weldaza.fma.core.domain.interactor.VersionCodeProvider
import com.weldaza.fma.feature.authentication.domain.interactor.AuthInteractor
import com.weldaza.fma.feature.authentication.domain.interactor.GetUserId
import com.weldaza.fma.feature.splash.domain.interactor.SplashInteractor
import org.koin.dsl.module
import owner.GetOwnerId

/** The use cases about the client and the app. */
fun ClientModule() = module {
    single { GetUserId(get()) }
    // GetOwnerId needs the preferences registered under the sharedPreferences qualifier; a plain
    // get() would look for an unqualified definition instead.
    single { GetOwnerId(get(sharedPreferences)) }
    single { VersionCodeProvider() }
    factory { CoreInteractor(get()) }
    factory { SplashInteractor(get(), get(), get(), get()) }
    factory { AuthInteractor(get(), get()) }
    factory { providePasswordValidator() }
}
