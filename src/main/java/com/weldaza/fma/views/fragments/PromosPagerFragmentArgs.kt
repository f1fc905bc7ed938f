/*
 * Reads the promo pager's one required argument, the promos group, from its navigation bundle.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.core.data.remote.model.PromosGroup

/** The promo pager's argument: the group of promos it pages through. */
data class PromosPagerFragmentArgs(val promosGroup: PromosGroup) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromosPagerFragmentArgs {
            // A missing key and a value of another type both end in the exception, never in a null
            // group.
            val group = bundle.getSerializable("promosGroup") as? PromosGroup
                ?: throw IllegalArgumentException("Required argument \"promosGroup\" is missing")
            return PromosPagerFragmentArgs(group)
        }
    }
}
