package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.feature.login.presentation.param.MigrationParam

/** Migration step two's arguments: the client being moved, which the *Directions put under "param". */
data class BookingStepController(val user: MigrationParam) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookingStepController =
            BookingStepController(bundle.getSerializable("param") as MigrationParam)
    }
}
