package videodata

/** A video's difficulty as the platform gives it: its [key] (beginner, intermediate, advanced, all_levels) and its [title]. */
data class DifficultyLevel(val key: String, val title: String)
