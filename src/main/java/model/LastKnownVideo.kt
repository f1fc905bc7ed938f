package model

/** Where the client last left a video: not started, stopped at [Resume.position] (ms), or watched to the end. */
sealed class LastKnownVideo {
    object Unstarted : LastKnownVideo()
    /**
     * position is in milliseconds from the video's start, where playback picks up again.
     */
    data class Resume(val position: Long) : LastKnownVideo()
    object Finished : LastKnownVideo()
}
