package com.weldaza.fma.core.di

import org.koin.dsl.module
import sync.BookingRefresher

/** Appointments and enrollments: what tells the screens of the client's bookings that a booking changed. */
fun AppointmentsModule() = module {
    // A single instance, so every screen listens to the same refresher.
    single { BookingRefresher() }
}
