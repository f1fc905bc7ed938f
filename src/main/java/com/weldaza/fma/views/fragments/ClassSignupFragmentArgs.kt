package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.mindbodyonline.domain.ClassTypeObject

/** The class that book-multiple books over several weeks (ClassDetailNavDirections puts it under "classData"). */
data class ClassSignupFragmentArgs(val classObject: ClassTypeObject?) : NavArgs {
    /**
     * A bundle without "classData" gives a null class instead of an error.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClassSignupFragmentArgs(bundle.getParcelable("classData"))
    }
}
