package data

import java.io.Serializable

/** The studio on the platform: its id there and the privacy policy it publishes, if any. */
data class Studio(
    val studioId: String = "",
    val privacyPolicyUrl: String? = null,
) : Serializable
