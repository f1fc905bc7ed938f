package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** The catalog category the buy screen shows (type: the ProgramType's name of its services). */
data class ServiceCategory(
    val id: Int?,
    val name: String,
    val type: String,
    val isActive: Boolean,
) : Serializable
