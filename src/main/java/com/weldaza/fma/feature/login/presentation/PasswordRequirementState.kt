package com.weldaza.fma.feature.login.presentation

/** How a password requirement shows: not met yet, not met when checked, met. */
enum class PasswordRequirementState {
    PRE_ERROR, ERROR, VALID
}
