package domain

/** A category of the studio's videos. */
data class VideoCategory(val id: String = "", val title: String = "")
