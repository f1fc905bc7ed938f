/*
 * Registers in Koin the platform data service and two HTTP clients: a base client, and an
 * authenticated one derived from it that adds a bearer Authorization header whenever the auth
 * wrapper holds a token.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.data.services.MBAuthWrapper
import mbdata.MbDataService
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The HTTP clients and the request queue that reach the platform. */
fun ApiModule() = module {
    single { MbDataService(androidContext()) }
    single(baseOkHttpClient) { provideOkHttpClientBuilder().build() }
    single(authenticatedOkHttpClient) {
        val authWrapper = get<MBAuthWrapper>()
        // newBuilder starts from the base client's settings, so the two clients differ only by the
        // interceptor added here.
        get<OkHttpClient>(baseOkHttpClient).newBuilder()
            .addInterceptor { chain ->
                val token = authWrapper.token
                val request = chain.request()
                chain.proceed(
                    if (token == null) request
                    else request.newBuilder().header("Authorization", "Bearer $token").build()
                )
            }
            .build()
    }
}
