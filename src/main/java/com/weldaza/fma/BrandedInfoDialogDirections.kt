/*
 * Builds the navigation directions for the global action that opens the branded info dialog,
 * carrying five optional strings as arguments. Callers get an instance only through the companion
 * factory, which returns a private data class implementing NavDirections. The navigation
 * controller then reads its action id and argument bundle.
 */
package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

class BrandedInfoDialogDirections private constructor() {
  private data class ActionGlobalBrandedInfoDialogFragment(
    private val titleString: String?,
    private val messageString: String?,
    private val positiveButtonLabel: String?,
    private val negativeButtonLabel: String?,
    private val resultListenerKey: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_brandedInfoDialogFragment

    /**
     * Each value goes under a key equal to its parameter name, which the destination must read
     * back unchanged. A null value is still stored as a null entry under that key.
     */
    override fun getArguments(): Bundle = Bundle().apply {
      putString("titleString", this@ActionGlobalBrandedInfoDialogFragment.titleString)
      putString("messageString", this@ActionGlobalBrandedInfoDialogFragment.messageString)
      putString("positiveButtonLabel", this@ActionGlobalBrandedInfoDialogFragment.positiveButtonLabel)
      putString("negativeButtonLabel", this@ActionGlobalBrandedInfoDialogFragment.negativeButtonLabel)
      putString("resultListenerKey", this@ActionGlobalBrandedInfoDialogFragment.resultListenerKey)
    }
  }

  companion object {
    public fun actionGlobalBrandedInfoDialog(
      titleString: String?,
      messageString: String?,
      positiveButtonLabel: String?,
      negativeButtonLabel: String?,
      resultListenerKey: String?
    ): NavDirections = ActionGlobalBrandedInfoDialogFragment(titleString, messageString,
        positiveButtonLabel, negativeButtonLabel, resultListenerKey)
  }
}
