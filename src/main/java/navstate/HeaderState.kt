package navstate

/** The More tab's header: hidden, or the signed-in client's picture, name and client id. */
sealed class HeaderState {
    object Hidden : HeaderState()

    /**
     * clientId may be null here, though HeaderMapper only builds Visible with one.
     */
    data class Visible(val avatar: Avatar, val clientId: String?) : HeaderState()

    /** A person's picture, or their initials without one. */
    data class Avatar(val name: String, val initials: String, val imageUrl: String?)
}
