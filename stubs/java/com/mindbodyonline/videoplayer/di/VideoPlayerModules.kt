// Stand-in for the maker's video player library (com.mindbodyonline.videoplayer): its Koin modules.
// The app plays videos with ExoPlayer itself; these modules declare what the library would add.
package com.mindbodyonline.videoplayer.di

import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PlayerModule {
    fun playerModule(appNameRes: Int): Module = module {
        single(named("videoplayer.app_name")) { appNameRes }
    }
}

object YogaDownloaderModule {
    fun yogaDownloaderModule(okHttpClientQualifier: Qualifier): Module = module {
        single(named("videoplayer.http_client")) { okHttpClientQualifier }
    }
}

object SelfieDataModule {
    fun selfieDataModule(): Module = module { }
}
