package videomodel

import android.graphics.Color

/** A video's difficulty as the app shows it: its [label] in its [color]. */
sealed class VideoDifficulty(val label: String, val color: Int) {
    /**
     * Gives the same value as color under a second name.
     */
    val tint: Int get() = color

    class BeginnerDifficulty(title: String, color: Int) : VideoDifficulty(title, color)
    class IntermediateDifficulty(title: String, color: Int) : VideoDifficulty(title, color)
    class AdvancedDifficulty(title: String, color: Int) : VideoDifficulty(title, color)
    class AllLevelsDifficulty(title: String, color: Int) : VideoDifficulty(title, color)
    /**
     * Has no label and a transparent color, so an unknown level shows nothing.
     */
    object UnknownDifficulty : VideoDifficulty("", Color.TRANSPARENT)
}
