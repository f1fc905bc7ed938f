package location

/** A country a client may live in: its name and ISO code. */
data class Country(val name: String = "", val code: String = "") {
    /**
     * Only the name, so a list that shows toString() shows the country's name.
     */
    override fun toString(): String = name
}
