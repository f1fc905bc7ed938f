/*
 * Builds the navigation actions that lead away from the More screen, each as a NavDirections value
 * a NavController can navigate with. The companion factories are the only way in, since the outer
 * constructor is private; most return ActionOnlyNavDirections holding just an action id, while two
 * wrap a private data class that packs one argument into a Bundle when getArguments is called.
 * Because those wrappers are data classes, two directions built from equal arguments compare
 * equal.
 */
package com.weldaza.fma.feature.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.core.data.remote.model.PromosGroup
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

class MoreFragmentDirections private constructor() {
  private data class ActionMoreFragmentToWhatsHotFragment(
    internal val PromosFragmentARGPROMOSGROUP: PromosGroup
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_moreFragment_to_whatsHotFragment

    /**
     * Stores the group under the key "promosGroup", which the receiving destination must read with
     * the same key; Parcelable is tried first, then Serializable, and any other type makes this
     * call throw rather than the factory.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PromosGroup::class.java)) {
          result.putParcelable("promosGroup",
              this.PromosFragmentARGPROMOSGROUP as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PromosGroup::class.java)) {
          result.putSerializable("promosGroup",
              this.PromosFragmentARGPROMOSGROUP as Serializable)
        } else {
          throw UnsupportedOperationException(PromosGroup::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionMoreFragmentToAuthenticationActivity(
    internal val launchMode: StartMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_moreFragment_to_authenticationActivity

    /**
     * Same packing rule as the promotions action, under the key "launchMode"; the type test runs
     * on the declared class on every call, so it does not depend on the value passed in.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(StartMode::class.java)) {
          result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StartMode::class.java)) {
          result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
          throw UnsupportedOperationException(StartMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionMoreFragmentToWhatsHotFragment(PromosFragmentARGPROMOSGROUP: PromosGroup): NavDirections =
        ActionMoreFragmentToWhatsHotFragment(PromosFragmentARGPROMOSGROUP)

    /**
     * This and the other action-only factories pass no arguments, so only the action id from the
     * navigation graph decides the target.
     */
    fun actionMoreFragmentToPerkvilleMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_perkvilleMainFragment)

    fun actionMoreFragmentToAuthenticationActivity(launchMode: StartMode): NavDirections =
        ActionMoreFragmentToAuthenticationActivity(launchMode)

    fun actionMoreFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_settingsFragment)

    fun actionMoreFragmentToReviewsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_reviewsFragment)

    fun actionMoreFragmentToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_notificationFragment)

    fun actionMoreFragmentToContactFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_contactFragment)

    fun actionMoreFragmentToBuyNav(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_buy_nav)

    fun actionMoreFragmentToProfileMemberCardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_profileMemberCardFragment)
  }
}
