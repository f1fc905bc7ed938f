package com.weldaza.fma.feature.login.presentation.param

import java.io.Serializable

/** A client being moved to the platform's identity: the sign-in tried, then the details step one adds. */
data class MigrationParam(
    val email: String,
    val password: String,
    val studioId: Int,
    val userId: Long,
    val firstName: String? = null,
    val lastName: String? = null,
    val countryCode: String? = null,
) : Serializable
