package entity

/** What a visit streams: nothing, or a live video at [Video.url]. */
sealed class VisitMedia {
    object None : VisitMedia()

    /**
     * This is not domain.Video: it holds only the live stream's url.
     */
    data class Video(val url: String) : VisitMedia()
}
