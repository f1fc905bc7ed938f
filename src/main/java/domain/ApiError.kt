package domain

/** Why the platform refused a sign-in. */
sealed class ApiError {
    /**
     * Singletons, so a when can match them with is or ==.
     */
    object InvalidLogin : ApiError()
    object Unverified : ApiError()
    object AccountLocked : ApiError()

    /** The client's account is to be moved to the platform's identity, which the app can do. */
    data class Migration(val email: String, val password: String, val studioId: Int, val userId: Long) : ApiError()

    /** The client's account is to be moved by creating a new one. */
    object ManualMigration : ApiError()
    object Generic : ApiError()

    /**
     * Codes match exactly, case included, and a null or unknown code gives Generic. Only Migration
     * keeps the credentials.
     */
    companion object {
        /** The error the platform names with [errorCode]; [email] and [password] are those of the sign-in. */
        fun of(errorCode: String?, email: String, password: String, studioId: Int, userId: Long): ApiError =
            when (errorCode) {
                "InvalidLogin" -> InvalidLogin
                "Unverified" -> Unverified
                "AccountLocked" -> AccountLocked
                "MigrationRequired" -> Migration(email, password, studioId, userId)
                "ManualMigrationRequired" -> ManualMigration
                else -> Generic
            }
    }
}
