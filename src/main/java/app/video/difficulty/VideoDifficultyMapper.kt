/*
 * Maps a difficulty level from video data to its UI model, choosing the model by the level's key
 * and pairing the level's title with that level's color from the context's theme.
 */
package app.video.difficulty

import android.content.Context
import app.theme.getThemeColor
import com.weldaza.spineandextremetiescenter.R
import videodata.DifficultyLevel
import videomodel.VideoDifficulty

fun DifficultyLevel.toVideoDifficulty(context: Context): VideoDifficulty {
    // Keys must match exactly, including case. Any other key, such as "Beginner" or "expert",
    // becomes UnknownDifficulty, which is built without the level's title or a theme color.
    return when (key) {
        "beginner" -> VideoDifficulty.BeginnerDifficulty(
            title = title,
            color = context.getThemeColor(R.attr.videoDifficultyBeginner)
        )

        "intermediate" -> VideoDifficulty.IntermediateDifficulty(
            title = title,
            color = context.getThemeColor(R.attr.videoDifficultyIntermediate)
        )

        "advanced" -> VideoDifficulty.AdvancedDifficulty(
            title = title,
            color = context.getThemeColor(R.attr.videoDifficultyAdvanced)
        )

        "all_levels" -> VideoDifficulty.AllLevelsDifficulty(
            title = title,
            color = context.getThemeColor(R.attr.videoDifficultyAllLevels)
        )

        else -> VideoDifficulty.UnknownDifficulty
    }
}
