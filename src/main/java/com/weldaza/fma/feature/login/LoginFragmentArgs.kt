package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavArgs

/** The sign-in screen's arguments: the e-mail to fill in, which the *Directions put under "userEmail". */
data class LoginFragmentArgs(val prefilledEmail: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs = LoginFragmentArgs(bundle.getString("userEmail"))
    }
}
