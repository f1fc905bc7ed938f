package ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.weldaza.spineandextremetiescenter.R
import mapper.VideoDifficultyMapper

/** Loads a video's thumbnail into an image view, with the placeholder until it comes. */
object ThumbnailLoader {
    fun load(video: VideoDifficultyMapper.VideoThumbnail, imageView: ImageView) = load(video.thumbnailUrl, imageView)

    fun load(url: String, imageView: ImageView) {
        // A blank URL is passed as null, so Glide keeps the placeholder rather than requesting an
        // empty address.
        Glide.with(imageView)
            .load(url.ifBlank { null })
            .placeholder(R.drawable.video_thumbnail_placeholder)
            .centerCrop()
            .into(imageView)
    }
}
