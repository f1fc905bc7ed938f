package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of a class's details (class_details_nav): the class instance, its site, whether it is an enrollment,
 * and whether the screen stands alone ([isModal]: it closes its activity rather than going back).
 */
data class ClassDetailsGraphBuilder(
    val classInstanceId: Long,
    val siteId: Long,
    val isEnrollment: Boolean = false,
    val isModal: Boolean = false,
) : NavArgs {

    /**
     * The keys must match fromBundle. A key missing from a bundle reads back as 0 or false.
     */
    fun build(): Bundle = Bundle().apply {
        putLong("classInstanceId", classInstanceId)
        putLong("siteId", siteId)
        putBoolean("isEnrollment", isEnrollment)
        putBoolean("isModal", isModal)
    }

    /**
     * The constructor is private, so a Factory is built only through of.
     */
    class Factory private constructor(private val classInstanceId: Long, private val siteId: Long, private val isEnrollment: Boolean) {
        /** The arguments for the graph started on its own, closing its activity when it goes back from the start. */
        fun create(isAutomaticBackHandlingEnabled: Boolean) =
            ClassDetailsGraphBuilder(classInstanceId, siteId, isEnrollment, isModal = isAutomaticBackHandlingEnabled)

        companion object {
            fun of(classInstanceId: Long, siteId: Long, isEnrollment: Boolean) = Factory(classInstanceId, siteId, isEnrollment)
        }
    }

    companion object {
        /**
         * Callable from Java as a static method.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClassDetailsGraphBuilder(
            bundle.getLong("classInstanceId"),
            bundle.getLong("siteId"),
            bundle.getBoolean("isEnrollment"),
            bundle.getBoolean("isModal"),
        )
    }
}
