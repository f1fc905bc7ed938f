/*
 * Builds the navigation actions that leave the login screen. The companion's factory methods
 * return NavDirections; each pairs an action id with a Bundle whose keys ("openIdProvider",
 * "title", "param") must match the argument names the destination reads. A NavController takes one
 * of these objects and asks it for getActionId and getArguments. The private action classes
 * compare and hash by their arguments, so two actions built from equal values are equal.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

public class LoginDirections {
  public companion object {
    public fun thirdPartyAuthAction(openIdProvider: OpenIdProvider, title: String): NavDirections
        = ThirdPartyAuthAction(openIdProvider, title)

    public fun migrationStepOneAction(param: MigrationParam): NavDirections =
        MigrationStepOneAction(param)

    /**
     * This action takes no arguments, so a plain ActionOnlyNavDirections with an empty argument
     * Bundle is enough.
     */
    public fun createAccountLandingAction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_createAccountLandingFragment)
  }

  private class ThirdPartyAuthAction(
    private val openIdProvider: OpenIdProvider,
    private val title: String,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginFragment_to_thirdPartyAuthFragment

    /**
     * Builds a fresh Bundle on every call, so changing the returned Bundle never affects this
     * action.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check tests the OpenIdProvider class, not the instance, so every call takes the same
      // branch. Parcelable is preferred over Serializable. Enums are Serializable in Java, so they
      // take the second branch. A type that is neither makes getArguments throw
      // UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        result.putParcelable("openIdProvider", this.openIdProvider as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        result.putSerializable("openIdProvider", this.openIdProvider as Serializable)
      } else {
        throw UnsupportedOperationException(OpenIdProvider::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // title is non-null by its constructor type, so the "title" key always holds a real string.
      result.putString("title", this.title)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ThirdPartyAuthAction) return false
      if (openIdProvider != other.openIdProvider) return false
      if (title != other.title) return false
      return true
    }

    public override fun hashCode(): Int {
      // Combines the two field hashes with the usual 31 multiplier, so the hash stays consistent
      // with equals. For example, field hashes 7 and 3 give 31*7+3 = 220.
      var result = openIdProvider.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionLoginFragmentToThirdPartyAuthFragment(openIdProvider=" + openIdProvider + ", title=" + title + ")"
    }
  }

  private class MigrationStepOneAction(
    private val param: MigrationParam,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginFragment_to_migrationStepOneFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Uses the same class-level choice as ThirdPartyAuthAction: MigrationParam goes under
      // "param" as Parcelable if it can, otherwise as Serializable, and otherwise building the
      // arguments throws.
      if (Parcelable::class.java.isAssignableFrom(MigrationParam::class.java)) {
        result.putParcelable("param", this.param as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MigrationParam::class.java)) {
        result.putSerializable("param", this.param as Serializable)
      } else {
        throw UnsupportedOperationException(MigrationParam::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is MigrationStepOneAction) return false
      if (param != other.param) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = param.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionLoginFragmentToMigrationStepOneFragment(param=" + param + ")"
    }
  }
}
