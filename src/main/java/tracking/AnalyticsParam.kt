package tracking

/** The names of the properties that the app reports with a screen or an event. */
object AnalyticsParam {
    /**
     * Reported under this exact key, so changing the text changes the reported property.
     */
    const val VIDEO_ID = "videoId"
}
