/*
 * Builds the navigation actions that leave the class detail destination: to pick a spot, to
 * profile update, to schedule class signup, and to staff activity. The companion's factory methods
 * hide the private action classes behind NavDirections. Each action maps to one fixed action id
 * and packs its fields into a new Bundle when the navigation library asks for them. The profile
 * update route carries no arguments, so it uses ActionOnlyNavDirections. Argument keys here are
 * snake_case except classData, and destinations find values only under these exact strings.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.pickaspot.ui.param.ClassConfigurationAndroid
import java.io.Serializable

class ClassDetailNavDirections {
    companion object ClassDetailActionFactory {
        fun createPickASpotAction(classConfiguration: ClassConfigurationAndroid, clientId: String, toolbarTitle: String): NavDirections {
            return PickASpotAction(classConfiguration, clientId, toolbarTitle)
        }

        /**
         * ActionOnlyNavDirections compares by action id alone and returns an empty Bundle from
         * getArguments.
         */
        fun createProfileUpdateAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_classDetail_to_profileUpdateCCFragment)

        fun createScheduleClassSignupAction(classData: ClassTypeObject): NavDirections {
            return ScheduleClassSignupAction(classData)
        }

        fun createStaffActivityAction(staffId: Long, siteId: String): NavDirections {
            return StaffActivityAction(staffId, siteId)
        }
    }

    private class PickASpotAction(private val classConfiguration: ClassConfigurationAndroid, private val clientId: String, private val toolbarTitle: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_classDetail_to_pickASpotFragment
        }

        /**
         * The test on the declared type picks Parcelable first, so every call takes the same
         * branch. The UnsupportedOperationException occurs only if ClassConfigurationAndroid
         * implements neither interface.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
                result.putParcelable("class_configuration", classConfiguration as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
                result.putSerializable("class_configuration", classConfiguration as Serializable)
            } else {
                throw UnsupportedOperationException(ClassConfigurationAndroid::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // clientId and toolbarTitle are non-null Strings, so putString never stores null under
            // these keys.
            result.putString("client_id", clientId)
            result.putString("toolbar_title", toolbarTitle)
            return result
        }

        /**
         * Equality covers all three fields, and whether two configurations match depends on
         * ClassConfigurationAndroid's own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            other as PickASpotAction
            if (classConfiguration != other.classConfiguration) return false
            if (clientId != other.clientId) return false
            if (toolbarTitle != other.toolbarTitle) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with a multiplier of 31, in the same order that equals compares
            // them, so equal actions get equal hashes.
            var result = classConfiguration.hashCode()
            result = 31 * result + clientId.hashCode()
            result = 31 * result + toolbarTitle.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionClassDetailToPickASpotFragment(classConfiguration=$classConfiguration, clientId=$clientId, toolbarTitle=$toolbarTitle)"
        }
    }

    private class ScheduleClassSignupAction(private val classData: ClassTypeObject) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_classDetail_to_scheduleClassSignupFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uses the same declared-type check as the other actions: ClassTypeObject is written
            // as Parcelable if it implements that interface, otherwise as Serializable, otherwise
            // getArguments throws.
            if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
                result.putParcelable("classData", classData as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
                result.putSerializable("classData", classData as Serializable)
            } else {
                throw UnsupportedOperationException(ClassTypeObject::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            other as ScheduleClassSignupAction
            if (classData != other.classData) return false
            return true
        }

        override fun hashCode(): Int {
            // With one field the hash is just classData.hashCode(), so equal classData values give
            // equal actions with equal hashes.
            var result = classData.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionClassDetailToScheduleClassSignupFragment(classData=$classData)"
        }
    }

    private class StaffActivityAction(private val staffId: Long, private val siteId: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_classDetail_to_staffActivity
        }

        /**
         * siteId is stored as a String here, while BookNavDirections stores its siteId as a Long.
         * The destination must read site_id with getString, because getLong on this key yields the
         * default.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("staff_id", staffId)
            result.putString("site_id", siteId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            other as StaffActivityAction
            if (staffId != other.staffId) return false
            if (siteId != other.siteId) return false
            return true
        }

        override fun hashCode(): Int {
            // For example, staffId 5 hashes to 5, so the result is 31*5 + siteId.hashCode(), which
            // is 155 plus the string's hash.
            var result = staffId.hashCode()
            result = 31 * result + siteId.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionClassDetailToStaffActivity(staffId=$staffId, siteId=$siteId)"
        }
    }
}
