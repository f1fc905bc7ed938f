package com.weldaza.fma.model.views

import java.util.Date

/**
 * A visit that the client is asked to review once it has ended.
 */
data class ReviewEvent(
    val eventId: Int,
    val userId: Long,
    val masterLocationId: Int,
    val locationName: String?,
    val date: Date?,
    val type: ReviewEventType,
) {
    /**
     * Whether the reviewed visit was an appointment or a class.
     */
    enum class ReviewEventType { APPOINTMENT, CLASS }
}
