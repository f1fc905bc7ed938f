package state

import domain.Video

/**
 * The video tab's state: [Idle] while no client is signed in, then loading, the newest videos or none, or the error that
 * stopped the videos ([Error]) or a page of categories ([LoadFailed]).
 */
sealed class VideosState {
    object Idle : VideosState()
    object Loading : VideosState()
    object Empty : VideosState()
    data class Loaded(val videos: List<Video>) : VideosState()
    data class Error(val error: Throwable) : VideosState()
    /**
     * Kept apart from Error so a failed page of categories is told apart from failed videos.
     */
    data class LoadFailed(val error: Throwable) : VideosState()
}
