package com.weldaza.fma.feature.common.view

/** A day in the opening hours: its short name as shown, and its full name for screen readers. */
data class HoursLabel(val text: String, val contentDescription: String)
