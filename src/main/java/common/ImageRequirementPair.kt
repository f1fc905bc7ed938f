package common

/** Pairs two values: a requirement's icon and the requirement, a permission and why it is asked for. */
object ImageRequirementPair {
    /**
     * JvmStatic lets Java call of(...) without going through INSTANCE.
     */
    @JvmStatic
    fun <A, B> of(first: A, second: B): Pair<A, B> = Pair(first, second)
}
