/*
 * Drives an ExoPlayer screen for one video. It picks a DASH, HLS or progressive media source from
 * the URL, saves playback position and duration through the update use case, and delivers the last
 * saved state through videoStateLiveData. On creation it starts event tracking, saves each
 * position emitted for this videoId, and loads the gym data that share messages need. A delayed
 * pause saves the position on an IO thread first and only then pauses on the main thread.
 */
package com.weldaza.fma.feature.video

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.util.ShareIntents
import com.weldaza.spineandextremetiescenter.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.upstream.DataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.logging.Logger
import r4.VideoStateParams
import com.google.android.exoplayer2.source.MediaSourceFactory
import model.LastKnownVideo

class VideoPlayerViewModel(
    private val videoId: String,
    val videoPlayer: SimpleExoPlayer,
    private val updateLastKnownVideoState: UpdateLastKnownVideoState,
    private val getLastKnownVideoState: GetLastKnownVideoState,
    private val getGymInfo: GetGymInfo,
    private val dataSourceFactory: DataSource.Factory,
    getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    getVideoPlayerPositionFlow: GetVideoPlayerPositionFlow,
    private val trackVideoEvents: TrackVideoEvents,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    /**
     * Holds a pending save-then-pause. pausePlayback cancels it, so a newer play or pause request
     * wins over one still in flight.
     */
    private var pauseJob: Job? = null
    private var businessName: String? = null
    /**
     * Assigned only when the coroutine in fetchShareData finishes. createShareIntent must not run
     * before then, or reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var shareableUrl: String
    /**
     * Starts true and is cleared by loadVideo as soon as a source is set.
     */
    private val loadingState = MutableLiveData(true)
    val loading: LiveData<Boolean> = loadingState
    private val videoState = SingleLiveEvent<LastKnownVideo>()
    val videoStateLiveData: LiveData<LastKnownVideo> = videoState
    /**
     * Exposes the flow from getVideoPlayerStateFlow as LiveData, which collects it only while it
     * has active observers.
     */
    val gymInfoLiveData = getVideoPlayerStateFlow()
        .asLiveData()

    fun loadVideo(url: String) {
        loadingState.postValue(false)
        val uri = url.toUri()
        videoPlayer.setMediaSource(
            createMediaSourceFactory(uri).createMediaSource(MediaItem.fromUri(uri))
        )
        videoPlayer.prepare()
    }

    private fun createMediaSourceFactory(uri: Uri): MediaSourceFactory {
        // Util.inferContentType reads the URI path. For example, a path ending in .m3u8 gives
        // TYPE_HLS, one ending in .mpd gives TYPE_DASH, and an unrecognised one gives TYPE_OTHER,
        // which plays progressively. Any other type, such as Smooth Streaming, throws
        // IllegalStateException through error.
        return when (val contentType = Util.inferContentType(uri)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
            else -> error("Unsupported Media type ($contentType) for url $uri")
        }
    }

    /**
     * The defaults read the live player when the call is made. pauseWithDelay therefore reads both
     * values first on the calling thread and passes them explicitly to its IO coroutine.
     */
    suspend fun saveVideoPosition(
        videoId: String,
        position: Long = videoPlayer.currentPosition,
        duration: Long = videoPlayer.duration
    ) {
        updateLastKnownVideoState.invoke(
            VideoStateParams(
                videoId = videoId,
                position = position,
                duration = duration
            )
        )
    }

    /**
     * Returns the launched Job, and the result arrives later through videoStateLiveData.
     */
    fun fetchLastKnownVideoPosition(videoId: String) = viewModelScope.launch {
        val lastKnownVideoState = getLastKnownVideoState.invoke(
            VideoStateParams(videoId = videoId)
        )
        videoState.postValue(lastKnownVideoState)
    }

    private fun fetchShareData() {
        viewModelScope.launch {
            val gymInfo = getGymInfo.invoke()
            businessName = gymInfo.business.name
            // Built from the studio id and this view model's videoId. createShareIntent appends it
            // to the share text.
            shareableUrl = "https://video.mindbodyonline.com/studios/${gymInfo.studioId}/videos/$videoId"
        }
    }

    init {
        viewModelScope.launch {
            // Launched as a separate child because the collect below stays suspended for as long
            // as the position flow emits.
            launch { trackVideoEvents(videoId).collect() }
            getVideoPlayerPositionFlow().collect { (localVideoId, position, duration) ->
                if (localVideoId == videoId) {
                    saveVideoPosition(localVideoId, position, duration)
                }
            }
        }
        fetchShareData()
    }

    fun createShareIntent(
        context: Context,
        videoTitle: String,
        instructor: String,
        thumbnail: Drawable
    ): Intent = ShareIntents.createImageShareIntent(context,
        (if (!businessName.isNullOrEmpty()) {
            if (instructor.isNotEmpty()) {
                context.getString(R.string.video_share_message, videoTitle, businessName, instructor)
            } else {
                context.getString(R.string.video_share_message_alternate_2, videoTitle, businessName)
            }
        } else {
            if (instructor.isNotEmpty()) {
                context.getString(R.string.video_share_message_alternate_1, videoTitle, instructor)
            } else {
                context.getString(R.string.video_share_message_alternate_3, videoTitle)
            }
        }) + " $shareableUrl",
        thumbnail
    )

    override fun onCleared() {
        super.onCleared()
        // Stops playback when the view model is cleared.
        videoPlayer.stop()
    }

    fun pauseWithDelay() {
        // Runs outside the view model scope so the position is still saved after it is cleared
        val position = videoPlayer.currentPosition
        val duration = videoPlayer.duration
        // NonCancellable only acts as the parent Job here, so this job is detached from any scope.
        // pauseJob.cancel() still cancels it at its next suspension point, such as yield, and that
        // stops the pause from running.
        pauseJob = GlobalScope.launch(context = NonCancellable + dispatcherProvider.io()) {
            Logger.tag("VideoTracker").debug("Saving video position")
            saveVideoPosition(videoId, position, duration)
            yield()
            // Player calls move back to the main thread.
            withContext(Dispatchers.Main) { pausePlayback(false) }
        }
    }

    fun pausePlayback(pause: Boolean) {
        // Cancelling first stops a pending delayed pause from overriding the state set here.
        pauseJob?.cancel()
        videoPlayer.playWhenReady = pause
    }
}
