/*
 * Registers the platform services and the video use cases. The environment manager, the
 * pick-a-spot service, the dispatcher provider and the video event tracker are single instances.
 * The video repository and its state and position use cases are rebuilt on each lookup.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.pickaspot.api.PickASpotApi
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.video.domain.VideoRepository
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import org.koin.dsl.module

/** The platform services that the maker's libraries use. */
fun ServiceModule() = module {
    single { EnvironmentManager() }
    // Built once, at its first lookup, so the environment handed to it then stays for the life of
    // the container.
    single { PickASpotApi.Service(providePickASpotEnvironment(get())) }
    single { DispatcherProvider() }
    factory { VideoRepository() }
    factory { GetGymInfo(get()) }
    factory { GetLastKnownVideoState(get()) }
    factory { UpdateLastKnownVideoState(get()) }
    factory { GetVideoPlayerStateFlow(get()) }
    // A single, so every caller shares one tracker and whatever state it holds.
    single { TrackVideoEvents(get()) }
    factory { GetVideoPlayerPositionFlow(get(), get(), get()) }
}
