package com.weldaza.fma.feature.video.domain.interactor

import app.logging.Logger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.video.domain.VideoRepository
import com.weldaza.fma.util.AnalyticsTracker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import model.GymInfo
import model.LastKnownVideo
import r4.VideoStateParams

/** Where the client last left a video; a position that can't be read starts the video from the beginning. */
class GetLastKnownVideoState(private val repository: VideoRepository) {
    suspend operator fun invoke(params: VideoStateParams): LastKnownVideo {
        val saved = when (val result = attempt { repository.position(params.videoId) }) {
            is Result.Success -> result.value
            is Result.Failure -> return LastKnownVideo.Unstarted.also { Logger.error(result.error, "No last position") }
        }
        // No saved position reads as 0, which counts as unstarted.
        val position = saved.position ?: 0
        return when {
            position <= 0 -> LastKnownVideo.Unstarted
            // For a 600000 ms video, 570000 ms or more counts as finished; a duration of 0 never
            // does.
            saved.duration > 0 && position >= saved.duration * FINISHED_SHARE -> LastKnownVideo.Finished
            else -> LastKnownVideo.Resume(position)
        }
    }

    companion object {
        /** A video played this far counts as watched. */
        const val FINISHED_SHARE = 0.95
    }
}

/** Saves where the client is in a video; a failure is logged, as playback goes on. */
class UpdateLastKnownVideoState(private val repository: VideoRepository) {
    suspend operator fun invoke(params: VideoStateParams) {
        (attempt { repository.savePosition(params) } as? Result.Failure)?.let { Logger.error(it.error, "Position not saved") }
    }
}

/** The player's state as it changes: idle, playing, paused, or played to the end ([GymInfo.Loaded]). */
class GetVideoPlayerStateFlow(private val player: SimpleExoPlayer) {
    /**
     * The listener stays on the player only while the flow is collected; awaitClose removes it.
     */
    operator fun invoke(): Flow<GymInfo> = callbackFlow {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                // onEvents fires on any player change; distinctUntilChanged keeps only changes of
                // the derived state.
                trySend(stateOf(player))
            }
        }
        player.addListener(listener)
        awaitClose { player.removeListener(listener) }
    }.distinctUntilChanged()

    /**
     * Order matters: ended wins over playing, and a player neither playing nor idle, such as
     * buffering, counts as paused.
     */
    private fun stateOf(player: Player): GymInfo = when {
        player.playbackState == Player.STATE_ENDED -> GymInfo.Loaded
        player.isPlaying -> GymInfo.Playing
        player.playbackState == Player.STATE_IDLE -> GymInfo.Idle
        else -> GymInfo.Paused
    }
}

/** Reports the playback of the video the player shows ([trackedVideoId]) while it is collected. */
class TrackVideoEvents(private val getVideoPlayerStateFlow: GetVideoPlayerStateFlow) {
    /**
     * Volatile, as the position flow reads it from another coroutine.
     */
    @Volatile
    var trackedVideoId: String? = null
        private set

    /**
     * Set when collection starts and never cleared afterwards; the next video's collection
     * overwrites it.
     */
    operator fun invoke(videoId: String): Flow<GymInfo> = getVideoPlayerStateFlow()
        .onStart { trackedVideoId = videoId }
        .onEach { state ->
            if (state != GymInfo.Idle) {
                AnalyticsTracker.getInstance().trackEventWithProperties("Video $state", mapOf("videoId" to videoId))
            }
        }
}

/** The playback position of a video and its length, in ms. */
data class VideoPosition(val videoId: String, val position: Long, val duration: Long)

/** The tracked video's position to save: every [SAVE_INTERVAL_MS] while it plays, and when it pauses or ends. */
class GetVideoPlayerPositionFlow(
    private val player: SimpleExoPlayer,
    private val trackVideoEvents: TrackVideoEvents,
    private val getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
) {
    /**
     * The timer emits every 10 s only while playing; a pause or end emits at once.
     */
    operator fun invoke(): Flow<VideoPosition> = merge(
        flow {
            while (true) {
                // The delay comes first, so the first timed save is 10 s after collection starts.
                delay(SAVE_INTERVAL_MS)
                if (player.isPlaying) emit(Unit)
            }
        },
        getVideoPlayerStateFlow().filter { it == GymInfo.Paused || it == GymInfo.Loaded }.map { },
    ).mapNotNull { trackVideoEvents.trackedVideoId?.let { VideoPosition(it, player.currentPosition, player.duration) } }

    companion object {
        const val SAVE_INTERVAL_MS = 10_000L
    }
}
