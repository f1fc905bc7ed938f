/*
 * Maps each password requirement state to its pre-error, error or success icon; the when has no
 * else, so a new enum state will not compile until it is mapped here.
 */
package app.password.requirement

import com.weldaza.fma.feature.login.presentation.PasswordRequirementState
import com.weldaza.spineandextremetiescenter.R

fun PasswordRequirementState.toIconRes(): Int {
    return when (this) {
        PasswordRequirementState.PRE_ERROR -> R.drawable.ic_requirement_pre_error
        PasswordRequirementState.ERROR -> R.drawable.ic_requirement_error
        PasswordRequirementState.VALID -> R.drawable.ic_requirement_success
    }
}
