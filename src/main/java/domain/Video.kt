package domain

/** One of the studio's on-demand videos. [url] is where the app finds it: its id on the platform. */
data class Video(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val difficulty: Difficulty = Difficulty(""),
    val date: String = "",
    val price: String = "",
    val duration: String = "",
    val url: String = "",
    val category: String = "",
    val description: String = "",
    val durationSeconds: Long = 0,
    val aspectRatio: Float = 0f,
    val thumbnailUrl: String = "",
    val streamUrl: String = "",
) {
    /** How demanding the video is: beginner, intermediate, advanced or all_levels, and its [title] to show. */
    data class Difficulty(val value: String, val title: String = "")
}
