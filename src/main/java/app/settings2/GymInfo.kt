package app.settings2

import java.io.Serializable

/**
 * The chosen studio as the platform names it.
 */
open class GymInfo(
    private val gymId: String = "",
    private val gymName: String = "",
    private val siteId: String = "",
    private val accountId: String = "",
) : Serializable {
    /**
     * Getters are open for subclasses; getLocationId reads the gymId field itself, so overriding
     * getGymId leaves it unchanged.
     */
    open fun getGymId(): String = gymId
    open fun getGymName(): String = gymName
    open fun getSiteId(): String = siteId
    open fun getAccountId(): String = accountId
    /** The studio's location: the platform names a gym by its location's id. */
    open fun getLocationId(): String = gymId
}
