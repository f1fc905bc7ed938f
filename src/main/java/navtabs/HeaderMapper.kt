package navtabs

import com.mindbodyonline.domain.User
import navstate.HeaderState

object HeaderMapper {
    /** The header for [user]: hidden when no client is signed in. */
    fun toState(user: User): HeaderState {
        // No client id means no one is signed in, so the header is hidden.
        val clientId = user.clientId ?: return HeaderState.Hidden
        // Uses the first letters of the names present: "Ann" and "Lee" give "AL". Empty names add
        // nothing.
        val initials = listOfNotNull(user.firstName, user.lastName).mapNotNull { it.firstOrNull() }.joinToString("")
        return HeaderState.Visible(HeaderState.Avatar(user.displayName, initials, null), clientId)
    }
}
