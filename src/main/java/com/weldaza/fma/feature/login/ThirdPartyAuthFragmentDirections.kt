/*
 * Builds the navigation action that goes from the third-party sign-in screen to its error dialog.
 * It carries the dialog's title and message as ints and a nested retryArgs Bundle. The error
 * dialog reads that Bundle back and unpacks it with RetryArgs.fromBundle to retry sign-in.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

class ThirdPartyAuthFragmentDirections {

  private data class ThirdPartyAuthFragmentToErrorDialogAction(
    private val dialogTitle: Int,
    private val dialogMessage: Int,
    private val retryArgs: Bundle
  ) : NavDirections {

    override fun getActionId(): Int = R.id.action_thirdPartyAuthFragment_to_thirdPartyAuthErrorDialogFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("dialogTitle", this.dialogTitle)
        result.putInt("dialogMessage", this.dialogMessage)
        // Bundle implements Parcelable, so the first branch is always taken and the retry
        // arguments travel as a nested Parcelable. The other two branches are never reached for
        // this type.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("retryArgs", this.retryArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("retryArgs", this.retryArgs as Serializable)
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun toString(): String =
        "ActionThirdPartyAuthFragmentToThirdPartyAuthErrorDialogFragment(dialogTitle=" + dialogTitle +
            ", dialogMessage=" + dialogMessage + ", retryArgs=" + retryArgs + ")"
  }

  companion object {
    fun create(
       dialogTitle: Int,
       dialogMessage: Int,
       retryArgs: Bundle
    ): NavDirections = ThirdPartyAuthFragmentToErrorDialogAction(dialogTitle, dialogMessage, retryArgs)
  }
}
