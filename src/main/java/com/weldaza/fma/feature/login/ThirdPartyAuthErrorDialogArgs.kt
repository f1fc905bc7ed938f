package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.navigation.NavArgs

/** The third-party sign-in error: its title, its message and the sign-in to try again ([RetryArgs]). */
data class ThirdPartyAuthErrorDialogArgs(
    @StringRes val dialogTitle: Int,
    @StringRes val dialogMessage: Int,
    val retryArgs: Bundle,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThirdPartyAuthErrorDialogArgs = ThirdPartyAuthErrorDialogArgs(
            bundle.getInt("dialogTitle"),
            bundle.getInt("dialogMessage"),
            bundle.getParcelable("retryArgs") ?: Bundle(),
        )
    }
}
