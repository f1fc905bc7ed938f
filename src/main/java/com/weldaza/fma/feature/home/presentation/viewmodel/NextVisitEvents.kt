package com.weldaza.fma.feature.home.presentation.viewmodel

import android.net.Uri
import domain.ProfileScheduleItem
import profile.ProfileReview

/** Which details screen a visit opens. */
sealed class VisitDetails {
    data class ClassDetails(val classInstanceId: Long, val siteId: Long) : VisitDetails()

    data class EnrollmentDetails(val enrollmentInstanceId: Long, val siteId: Long) : VisitDetails()

    data class AppointmentDetails(val appointmentVisitId: Long, val siteId: Long) : VisitDetails()
}

/**
 * The outcome of checking in to the next visit.
 */
sealed class CheckInResult {
    object Success : CheckInResult()

    data class Failure(val error: Throwable) : CheckInResult()
}

/** Where the live stream button leads: the stream, or a note that it has begun or is not open yet. */
sealed class LiveStreamNavigation {
    data class Open(val liveStreamUri: Uri) : LiveStreamNavigation()

    object Ongoing : LiveStreamNavigation()

    object Unavailable : LiveStreamNavigation()
}

/**
 * Cancelling the next visit goes through a prompt first, then one of the outcomes.
 */
sealed class CancelAppointmentResult {
    /** Ask before cancelling; [isLate] when cancelling now is a late cancel. */
    data class CancelAppointmentPrompt(val isLate: Boolean) : CancelAppointmentResult()

    object CancelAppointmentSuccess : CancelAppointmentResult()

    data class CancelAppointmentFailure(val error: Throwable) : CancelAppointmentResult()
}

/**
 * Leaving the waitlist goes through a prompt first, then one of the outcomes.
 */
sealed class LeaveWaitlistResult {
    object LeaveWaitlistPrompt : LeaveWaitlistResult()

    object WaitlistLeft : LeaveWaitlistResult()

    data class LeaveWaitlistFailure(val error: Throwable) : LeaveWaitlistResult()
}

/** The last visit's review button: review the visit, or edit the review already written. */
sealed class ReviewAction {
    data class NewReview(val visit: ProfileScheduleItem) : ReviewAction()

    data class EditReview(val review: ProfileReview) : ReviewAction()
}
