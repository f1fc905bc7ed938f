package checkin

/** The platform refused to check the client in to a class: it is outside the class's check-in window. */
typealias ClassCheckInException = OutsideSignInWindowException
