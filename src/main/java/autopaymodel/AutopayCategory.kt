package autopaymodel

/** A catalog category as the Buy tab names it. */
data class AutopayCategory(val name: String)
