/*
 * Builds a video's list card from the video and the app's resources; the difficulty and
 * teacher-and-category helpers stay public because VideoDetailMapper reuses them.
 */
package mapper

import android.content.Context
import app.video.difficulty.toVideoDifficulty
import com.weldaza.spineandextremetiescenter.R
import domain.Video
import videodata.DifficultyLevel
import videomodel.VideoDifficulty

/** A video's card as the lists show it: its difficulty, title, teacher and category, length and thumbnail. */
object VideoDifficultyMapper {
    data class VideoThumbnail(
        val difficulty: VideoDifficulty,
        val title: String,
        val instructorAndCategory: String,
        val duration: String,
        val durationContentDescription: String,
        val thumbnailUrl: String,
    )

    fun map(video: Video, context: Context) = VideoThumbnail(
        difficulty = difficulty(video, context),
        title = video.title,
        instructorAndCategory = instructorAndCategory(video),
        duration = video.duration,
        durationContentDescription = (video.durationSeconds / 60).toInt().let {
            /**
             * Whole minutes, cut down rather than rounded: 150 seconds gives 2, so the plural
             * string reads two minutes; anything under 60 seconds gives 0.
             */
            context.resources.getQuantityString(R.plurals.video_duration_minutes, it, it)
        },
        thumbnailUrl = video.thumbnailUrl,
    )

    /**
     * Rebuilds the video's difficulty as a DifficultyLevel from its value and title, then lets
     * toVideoDifficulty resolve it with the context.
     */
    fun difficulty(video: Video, context: Context): VideoDifficulty =
        DifficultyLevel(video.difficulty.value, video.difficulty.title).toVideoDifficulty(context)

    /**
     * Blank parts are dropped before joining, so a video with no category shows its subtitle alone
     * with no stray separator; both blank give an empty string.
     */
    fun instructorAndCategory(video: Video): String =
        listOf(video.subtitle, video.category).filter { it.isNotBlank() }.joinToString(" · ")
}
