package com.weldaza.fma.feature.video.presentation

import java.io.Serializable

/** What the player shows of a video: where it streams from, its length (s), its shape and its thumbnail. */
data class VideoPlayerView(
    val videoId: String,
    val videoTitle: String,
    val instructor: String,
    val videoPlaybackUrl: String,
    val durationSeconds: Long,
    val aspectRatio: Float,
    val thumbnailUrl: String,
) : Serializable
