package model

/**
 * The state of the video player, under the name the player screen gives it: idle, playing, paused, or
 * [Loaded]: the video has been played to its end.
 */
sealed class GymInfo {
    object Idle : GymInfo()
    object Playing : GymInfo()
    object Paused : GymInfo()
    object Loaded : GymInfo()

    /**
     * Gives just the state's name, such as "Paused", instead of the default name with a hash.
     */
    override fun toString(): String = javaClass.simpleName
}
