package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** What Home opens a class's details with: the class instance, its site and whether it is an enrollment. */
data class ClassDetailsArgs(val classInstanceId: Long, val siteId: Long, val isEnrollment: Boolean) : NavArgs {
    /**
     * Missing keys read as 0 and false, the Bundle defaults.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ClassDetailsArgs(bundle.getLong("classInstanceId"), bundle.getLong("siteId"), bundle.getBoolean("isEnrollment"))
    }
}
