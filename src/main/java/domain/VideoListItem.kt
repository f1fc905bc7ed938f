package domain

/** A row of the video tab: a category and its first videos. */
data class VideoListItem(val category: VideoCategory = VideoCategory(), val videos: List<Video> = emptyList())
