package r4

/** A video's playback position and length (ms) to save or look up for the signed-in client. */
data class VideoStateParams(
    val videoId: String,
    val position: Long = 0,
    val duration: Long = 0,
)
