package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.feature.video.presentation.VideoPlayerView

/** A video category to show: its id on the platform. */
data class VideoCategoryFragmentArgs(val categoryGuid: String) : NavArgs {
    /**
     * A missing "categoryGuid" reads as an empty string.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoCategoryFragmentArgs(bundle.getString("categoryGuid").orEmpty())
    }
}

/** A video to show, and whether its screen closes (it stands alone) rather than going back. */
data class VideoDetailArgs(val videoId: String?, val isCloseable: Boolean = false) : NavArgs {
    /**
     * These keys must match the ones read in fromBundle, or the video arrives with a null id and
     * isCloseable false.
     */
    fun toBundle() = Bundle().apply {
        putString("video_id", videoId)
        putBoolean("isCloseable", isCloseable)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailArgs(bundle.getString("video_id"), bundle.getBoolean("isCloseable"))
    }
}

/** The video the player plays. */
data class VideoPlayerArgs(val videoPlayerView: VideoPlayerView) : NavArgs {
    /**
     * The player view travels as a Serializable; a bundle without it throws on the cast, as the
     * argument is not nullable.
     */
    fun toBundle() = Bundle().apply { putSerializable("videoPlayerView", videoPlayerView) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoPlayerArgs(bundle.getSerializable("videoPlayerView") as VideoPlayerView)
    }
}

/** The start of the video details graph for one video: [create] says whether the screen closes on its own. */
class VideoDirections private constructor(private val videoId: String?) {
    /**
     * isAutomaticBackHandlingEnabled becomes VideoDetailArgs.isCloseable.
     */
    fun create(isAutomaticBackHandlingEnabled: Boolean) = Builder(VideoDetailArgs(videoId, isAutomaticBackHandlingEnabled))

    class Builder(private val args: VideoDetailArgs) {
        fun build(): Bundle = args.toBundle()
    }

    companion object Factory {
        fun of(videoId: String?) = VideoDirections(videoId)
    }
}
