/*
 * Builds the navigation action from account creation to login, which can carry the user's email.
 * toLogin wraps the email in a private NavDirections. Its arguments bundle always puts the email
 * under "userEmail", even when the value is null.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

class CreateAccountFragmentDirections {

    private data class ToLoginAction(
        private val userEmail: String? = null,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_createAccountFragment_to_loginFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("userEmail", this@ToLoginAction.userEmail)
        }

        override fun toString(): String = "ActionCreateAccountFragmentToLoginFragment(userEmail=$userEmail)"
    }

    companion object DirectionsFactory {
        fun toLogin(userEmail: String? = null): NavDirections = ToLoginAction(userEmail)
    }
}
