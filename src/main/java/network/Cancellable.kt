package network

/** A request under way for a [T], which can be called off: its answer then goes to nobody. */
fun interface Cancellable<T> {
    /**
     * A fun interface, so a lambda can be the cancel action.
     */
    fun cancel()
}
