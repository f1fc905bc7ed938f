/*
 * Provides the one action from the first migration step to the second. It carries the same
 * MigrationParam forward under the "param" key so the next step receives it. Callers see only
 * NavDirections, because the action class is private.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

public class MigrationStepOneFragmentDirections {
  public companion object {
    public fun migrationStepTwoAction(param: MigrationParam): NavDirections =
        MigrationStepTwoAction(param)
  }

  private class MigrationStepTwoAction(
    private val param: MigrationParam,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_migrationStepOneFragment_to_migrationStepTwoFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Parcelable or Serializable choice depends on the MigrationParam class, not the value,
      // so it never varies between calls. A type that is neither makes getArguments throw.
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
      if (other !is MigrationStepTwoAction) return false
      if (param != other.param) return false
      return true
    }

    /**
     * The hash uses only param, as equals does, so two actions with equal params hash alike.
     */
    public override fun hashCode(): Int {
      var result = param.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionMigrationStepOneFragmentToMigrationStepTwoFragment(param=" + param + ")"
    }
  }
}
