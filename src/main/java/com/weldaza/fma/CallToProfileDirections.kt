/*
 * Navigation directions for the global action to the complete-profile screen. The factory returns
 * a NavDirections carrying two nullable phone strings and an Action. getArguments packs them into
 * a Bundle under fixed keys, which the destination must read with the same names. equals and
 * hashCode compare all three values, so two directions with equal arguments are interchangeable.
 */
package com.weldaza.fma

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

class CallToProfileDirections {
    /**
     * Private, so instances are created only through the companion factory.
     */
    private class ActionGlobalCallToCompleteProfile(
        val rawPhoneNumber: String?,
        val displayPhoneNumber: String?,
        val action: CallToCompleteProfileFragment.Action
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_callToCompleteProfile

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Null phone numbers are stored as null entries, not omitted.
            result.putString("rawPhoneNumber", this.rawPhoneNumber)
            result.putString("displayPhoneNumber", this.displayPhoneNumber)
            // Checks the declared Action class at runtime, Parcelable first, then Serializable. An
            // enum is Serializable, so it takes the second branch. Any other type makes every
            // getArguments call throw.
            if (Parcelable::class.java.isAssignableFrom(CallToCompleteProfileFragment.Action::class.java)) {
                result.putParcelable("action", this.action as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(CallToCompleteProfileFragment.Action::class.java)) {
                result.putSerializable("action", this.action as Serializable)
            } else {
                throw UnsupportedOperationException(CallToCompleteProfileFragment.Action::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalCallToCompleteProfile) return false

            if (rawPhoneNumber != other.rawPhoneNumber) return false
            if (displayPhoneNumber != other.displayPhoneNumber) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            // Null strings count as 0. With both numbers null, the result is 31*(31*0+0) plus
            // action.hashCode(), which equals action.hashCode().
            var result = rawPhoneNumber?.hashCode() ?: 0
            result = 31 * result + (displayPhoneNumber?.hashCode() ?: 0)
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString() = "ActionGlobalCallToCompleteProfile(rawPhoneNumber=$rawPhoneNumber, displayPhoneNumber=$displayPhoneNumber, action=$action)"
    }

    companion object CallToProfileDirectionsFactory {
        fun actionGlobalCallToCompleteProfile(
            rawPhoneNumber: String?,
            displayPhoneNumber: String?,
            action: CallToCompleteProfileFragment.Action
        ): NavDirections =
            ActionGlobalCallToCompleteProfile(
                rawPhoneNumber,
                displayPhoneNumber,
                action
            )
    }
}
