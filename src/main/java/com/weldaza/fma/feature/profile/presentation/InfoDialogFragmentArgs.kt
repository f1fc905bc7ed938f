/*
 * Reads the dialog's message from the navigation bundle under "messageString"; the message is null
 * when the key is absent.
 */
package com.weldaza.fma.feature.profile.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The information dialog's message (see BrandedInfoDialogDirections). */
data class InfoDialogFragmentArgs(val message: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InfoDialogFragmentArgs(bundle.getString("messageString"))
    }
}
