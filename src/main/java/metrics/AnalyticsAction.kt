package metrics

/** What the client did, as booking events report it. */
object AnalyticsAction {
    /**
     * These strings are the values the events carry. Renaming one changes what is reported.
     */
    const val bookClass = "book-class"
    const val cancel = "cancel"
    const val lateCancel = "late-cancel"
    const val leaveWaitlist = "leave-waitlist"
}
