/*
 * Provides the action that returns from the second migration step to the login screen, passing an
 * optional email under the "userEmail" key.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

public class MigrationStepTwoFragmentDirections {
  public companion object {
    public fun loginFragmentAction(userEmail: String?): NavDirections =
        LoginFragmentAction(userEmail)
  }

  private class LoginFragmentAction(
    private val userEmail: String? = null,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_migrationStepTwoFragment_to_loginFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // putString accepts null, so the "userEmail" key is written even when no email is given; it
      // then holds a null value.
      result.putString("userEmail", this.userEmail)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoginFragmentAction) return false
      if (userEmail != other.userEmail) return false
      return true
    }

    public override fun hashCode(): Int {
      // A null email hashes to 0, so two actions without an email are equal and hash alike.
      var result = userEmail?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String {
      return "ActionMigrationStepTwoFragmentToLoginFragment(userEmail=" + userEmail + ")"
    }
  }
}
