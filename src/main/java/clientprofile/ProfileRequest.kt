package clientprofile

/** Which fields of the client's profile to load. */
data class ProfileRequest(val fields: List<String>) {
    companion object {
        fun defaultFields() = listOf("id", "uniqueId", "firstName", "lastName", "email")

        /**
         * Does the same as the constructor.
         */
        fun create(fields: List<String>) = ProfileRequest(fields)
    }
}
