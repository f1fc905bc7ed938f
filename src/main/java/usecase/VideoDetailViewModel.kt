package usecase

/**
 * A use case: one operation that takes its parameters and gives its result.
 */
interface VideoDetailViewModel<in P, out R> {
    /**
     * Because P is "in" and R is "out", an instance that takes a wider parameter or gives a
     * narrower result can stand where this type is expected.
     */
    operator fun invoke(params: P): R
}
