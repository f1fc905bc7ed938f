package action

/** A class in words, to share it: its name, place, day and time, and whether the client is booked. */
data class ClassSummary(
    val className: String,
    val locationName: String,
    val startFormattedDate: String,
    val startFormattedTime: String,
    val booked: Boolean,
)
