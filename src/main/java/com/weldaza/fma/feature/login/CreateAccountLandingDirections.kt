/*
 * Builds the navigation actions that leave the create-account landing screen, with one companion
 * factory per destination. Each factory returns a NavDirections whose action id picks the graph
 * edge and whose getArguments packs that destination's arguments into a fresh Bundle under fixed
 * string keys. The argument classes are private, so callers only ever see the NavDirections
 * interface.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

class CreateAccountLandingDirections {

  /**
   * As a data class, two instances holding the same email compare equal, and toString is
   * overridden to print the action's full name.
   */
  private data class CreateAccountLandingToLoginAction(
    private val userEmail: String? = null
  ) : NavDirections {

    override fun getActionId(): Int = R.id.action_createAccountLandingFragment_to_loginFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // A null email is stored as a null value under the key rather than left out.
        result.putString("userEmail", this.userEmail)
        return result
      }

    override fun toString(): String =
        "ActionCreateAccountLandingFragmentToLoginFragment(userEmail=" + userEmail + ")"
  }

  private data class CreateAccountLandingToThirdPartyAuthAction(
    private val openIdProvider: OpenIdProvider,
    private val title: String
  ) : NavDirections {

    override fun getActionId(): Int = R.id.action_createAccountLandingFragment_to_thirdPartyAuthFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The branch depends on the OpenIdProvider type, not on the value, so every call takes the
        // same one. If the type implements neither interface, getArguments throws when navigation
        // asks for the arguments, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
          result.putParcelable("openIdProvider", this.openIdProvider as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
          result.putSerializable("openIdProvider", this.openIdProvider as Serializable)
        } else {
          throw UnsupportedOperationException(OpenIdProvider::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("title", this.title)
        return result
      }

    override fun toString(): String =
        "ActionCreateAccountLandingFragmentToThirdPartyAuthFragment(openIdProvider=" + openIdProvider + ", title=" + title + ")"
  }

  companion object {
    /**
     * This action carries no arguments, so the create-account screen receives an empty argument
     * set.
     */
    fun toCreateAccount(): NavDirections = ActionOnlyNavDirections(R.id.action_createAccountLandingFragment_to_createAccountFragment)

    fun toLogin(userEmail: String? = null): NavDirections = CreateAccountLandingToLoginAction(userEmail)

    fun toThirdPartyAuth(openIdProvider: OpenIdProvider, title: String): NavDirections =
        CreateAccountLandingToThirdPartyAuthAction(openIdProvider, title)
  }
}
