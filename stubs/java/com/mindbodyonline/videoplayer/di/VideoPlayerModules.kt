// Stand-in for the maker's video player library (com.mindbodyonline.videoplayer): its Koin modules.
// The player module gives the app's one ExoPlayer and the data sources it streams with; the others declare
// what the library would add.
package com.mindbodyonline.videoplayer.di

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PlayerModule {
    fun playerModule(appNameRes: Int): Module = module {
        single(named("videoplayer.app_name")) { appNameRes }
        // the app pauses it from a worker thread once its screen stops: the wrong-thread check only warns
        single { SimpleExoPlayer.Builder(androidContext()).build().apply { setThrowsWhenUsingWrongThread(false) } }
        single<DataSource.Factory> {
            DefaultDataSourceFactory(androidContext(), Util.getUserAgent(androidContext(), androidContext().getString(appNameRes)))
        }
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
