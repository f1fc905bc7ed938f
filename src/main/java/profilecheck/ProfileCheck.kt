package profilecheck

import booking.BookingData

/** Whether the client's profile lets them book: complete as the studio requires, with billing information. */
data class ProfileCheck(val isProfileComplete: Boolean, val hasBillingInfo: Boolean, val bookingData: BookingData)
