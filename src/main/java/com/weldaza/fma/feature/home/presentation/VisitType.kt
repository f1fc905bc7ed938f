/*
 * Which kind of booking a visit is; the card's class-only parts show for CLASS.
 */
package com.weldaza.fma.feature.home.presentation

enum class VisitType {
    CLASS,
    ENROLLMENT,
    APPOINTMENT,
}
