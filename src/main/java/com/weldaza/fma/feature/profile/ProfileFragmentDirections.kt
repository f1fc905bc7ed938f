/*
 * Builds the navigation action from the profile screen to the authentication activity. The
 * requested start mode is packed into the argument bundle under "launchMode".
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

class ProfileFragmentDirections private constructor() {
    private data class ActionProfileFragmentToAuthenticationActivity(
        val launchMode: AuthenticationActivity.StartMode
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_profileFragment_to_authenticationActivity

        /**
         * Decides at run time how to store the mode. It is stored as a Parcelable if the type
         * implements that, otherwise as a Serializable, which also covers any Kotlin enum. A type
         * that is neither throws UnsupportedOperationException when the bundle is built, not when
         * the action is created.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putParcelable("launchMode", this.launchMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putSerializable("launchMode", this.launchMode as Serializable)
                } else {
                    throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * This factory is the only way to get the action, since the constructor is private.
         */
        fun actionToAuthenticationActivity(launchMode: AuthenticationActivity.StartMode): NavDirections = ActionProfileFragmentToAuthenticationActivity(launchMode)
    }
}
