package com.weldaza.fma.feature.authentication.domain

/** Whether an e-mail address already has an account at the platform. */
enum class UserStatus {
    /**
     * NewUser also when the platform's answer leaves exists out.
     */
    NewUser, ExistingUser
}
