package com.weldaza.fma.feature.home.presentation

/** The client's last visit as its card shows it, with the client's rating of it when they have reviewed it. */
data class HomeState(
    val className: String,
    val staffName: String?,
    val staffProfileUrl: String?,
    val staffRating: Int?,
    val reviewId: Long?,
)
