package profile

/** Which fields of the client's profile to load. */
data class ClientProfileParam(val fields: Set<String> = emptySet()) {
    /** Makes the parameters that load what the profile form shows. */
    class Factory {
        /**
         * Adds the form's fields to base's own. A field in both is kept once, and base itself is
         * left unchanged.
         */
        fun create(base: ClientProfileParam): ClientProfileParam = base.copy(fields = base.fields + FORM_FIELDS)
    }

    companion object {
        val factory = Factory()

        private val FORM_FIELDS = setOf(
            "firstName", "lastName", "email", "mobilePhone", "addressLine1", "city", "state", "postalCode", "country",
            "birthDate", "gender", "referredBy", "liabilityRelease",
        )
    }
}
