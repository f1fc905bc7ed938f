package display

import android.widget.ImageView
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import ui.ThumbnailLoader

/** Shows a video's thumbnail in the player's place until it plays. */
object VideoPlayerUtils {
    /**
     * Loads only the thumbnail; the player is left as it is.
     */
    fun attach(video: VideoPlayerView, thumbnail: ImageView) = ThumbnailLoader.load(video.thumbnailUrl, thumbnail)
}
