package state

/**
 * Where loading the studio's settings ended: the screens route on it.
 */
sealed class ViewState {
    object Initial : ViewState()
    object Loading : ViewState()
    object Empty : ViewState()
    object Offline : ViewState()
    object Maintenance : ViewState()
    object Closed : ViewState()
    object SignInRequired : ViewState()
    data class Error(val error: Throwable) : ViewState()
    /**
     * The only state that carries data: userId, locationId and gymId may be null, but
     * masterLocationId is always present.
     */
    data class Loaded(
        val userId: Long?,
        val masterLocationId: Int,
        val locationId: Int?,
        val gymId: String?,
    ) : ViewState()
}
