package core

/** Whose user id is asked for: the signed-in user's. */
sealed class UserIdRequests {
    /**
     * The only case, so a when over this class needs no else branch.
     */
    object Current : UserIdRequests()
}
