package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The video that the video details screen opens with. */
data class VideoDetailsArgs(val videoId: String?) : NavArgs {
    /**
     * The key is "video_id"; without it, videoId is null.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoDetailsArgs(bundle.getString("video_id"))
    }
}
