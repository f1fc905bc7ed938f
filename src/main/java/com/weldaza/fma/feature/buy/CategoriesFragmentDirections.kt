/*
 * Builds the navigation action from the categories screen to the authentication activity, carrying
 * the start mode as its only argument. toAuthenticationActivity is the public way in. The returned
 * directions report the action id and pack launchMode into a fresh Bundle each time arguments are
 * requested.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.spineandextremetiescenter.R

import java.io.Serializable

class CategoriesFragmentDirections {
  private data class ActionToAuthenticationActivity(
    public val launchMode: AuthenticationActivity.StartMode
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_categoriesFragment_to_authenticationActivity

    /**
     * Picks putParcelable or putSerializable by checking the StartMode class at runtime; an enum
     * StartMode that is not Parcelable takes the Serializable branch, since Kotlin enums are
     * Serializable. Any other type throws only when arguments are built, not when the directions
     * are created.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
          result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
          result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
          throw UnsupportedOperationException("${AuthenticationActivity.StartMode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun toString(): String =
        "ActionCategoriesFragmentToAuthenticationActivity(launchMode=$launchMode)"
  }

  public companion object {
    public fun toAuthenticationActivity(launchMode: AuthenticationActivity.StartMode): NavDirections =
        ActionToAuthenticationActivity(launchMode)
  }
}
