package qualifier

import org.koin.core.qualifier.Qualifier

/** Koin's named qualifiers, for Java callers. */
object Qualifiers {
    /**
     * Lets Java call Qualifiers.named("x") without INSTANCE.
     */
    @JvmStatic
    fun named(name: String): Qualifier = org.koin.core.qualifier.named(name)
}
