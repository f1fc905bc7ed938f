/*
 * Builds the two views of one video: the fields its details screen shows, and the input its player
 * takes, which carries the stream, length, shape and thumbnail.
 */
package mapper

import android.content.Context
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import domain.Video
import videomodel.VideoDifficulty

/** A video as its details screen shows it, and as its player plays it. */
object VideoDetailMapper {
    data class VideoDetail(
        val difficulty: VideoDifficulty,
        val title: String,
        val instructorCategory: String,
        val description: String,
    )

    /**
     * Difficulty and the teacher-and-category line come from VideoDifficultyMapper, so the details
     * screen shows them just as the list cards do.
     */
    fun toVideoDetail(video: Video, context: Context) = VideoDetail(
        difficulty = VideoDifficultyMapper.difficulty(video, context),
        title = video.title,
        instructorCategory = VideoDifficultyMapper.instructorAndCategory(video),
        description = video.description,
    )

    /**
     * The video's subtitle goes in as the instructor, the same value that leads the
     * teacher-and-category line.
     */
    fun toVideoPlayerView(video: Video) = VideoPlayerView(
        videoId = video.id,
        videoTitle = video.title,
        instructor = video.subtitle,
        videoPlaybackUrl = video.streamUrl,
        durationSeconds = video.durationSeconds,
        aspectRatio = video.aspectRatio,
        thumbnailUrl = video.thumbnailUrl,
    )
}
