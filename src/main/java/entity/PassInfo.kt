package entity

import java.util.Date

/** A pass (pricing option) the client holds: what it is, until when, and its sessions. */
data class PassInfo(
    val id: Long = 0,
    val packageName: String = "",
    val expireDate: Date = Date(0),
    val isUnlimited: Boolean = false,
    val remaining: Int = 0,
    val totalCount: Int = 0,
)
