/*
 * Carries the authentication screen's start mode through a Bundle for navigation. It falls back to
 * LOGIN when the key is absent or holds a value of another type.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.navigation.NavArgs

data class AuthenticationArgs(val startMode: AuthenticationActivity.StartMode) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable(START_MODE, startMode) }

    companion object {
        /**
         * toBundle and fromBundle share this key, so the two always agree on where the mode is
         * stored.
         */
        private const val START_MODE = "launchMode"

        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthenticationArgs = AuthenticationArgs(
            bundle.getSerializable(START_MODE) as? AuthenticationActivity.StartMode
                ?: AuthenticationActivity.StartMode.LOGIN
        )
    }
}
