/*
 * Builds the navigation actions that leave the book destination, either to class detail or to
 * schedule enrollment detail. Callers use the companion's factory methods, which return private
 * action classes typed only as NavDirections. The navigation library then reads getActionId for
 * the route and getArguments for the Bundle passed to the destination. Each action keeps its
 * arguments in immutable fields and defines equality over all of them, so two actions built from
 * equal inputs compare equal and hash alike.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

class BookNavDirections {
    companion object BookNavDirectionsFactory {
        /**
         * The four values are stored as they are and copied into a Bundle only when getArguments
         * runs. The receiving side finds them under the keys classInstanceId, siteId, isEnrollment
         * and isModal.
         */
        fun createClassDetailAction(classInstanceId: Long, siteId: Long, isEnrollment: Boolean, isModal: Boolean): NavDirections {
            return ClassDetailAction(classInstanceId, siteId, isEnrollment, isModal)
        }

        /**
         * classSchedule is held by reference, so a change to that object before navigation shows
         * up in the Bundle built later.
         */
        fun createScheduleEnrollmentDetailAction(classSchedule: ClassSchedule, autoSignUp: Boolean): NavDirections {
            return ScheduleEnrollmentDetailAction(classSchedule, autoSignUp)
        }
    }

    private class ClassDetailAction(private val classInstanceId: Long, private val siteId: Long, private val isEnrollment: Boolean, private val isModal: Boolean) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_navigationBook_to_classDetail
        }

        /**
         * A new Bundle is built on every call, so callers never share or change a previous result.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("classInstanceId", classInstanceId)
            result.putLong("siteId", siteId)
            result.putBoolean("isEnrollment", isEnrollment)
            result.putBoolean("isModal", isModal)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing exact classes rather than using an is-check keeps equality symmetric.
            if (other?.javaClass != javaClass) return false
            other as ClassDetailAction
            if (classInstanceId != other.classInstanceId) return false
            if (siteId != other.siteId) return false
            if (isEnrollment != other.isEnrollment) return false
            if (isModal != other.isModal) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with a multiplier of 31, and each boolean adds 1 or 0. For
            // example, ids 2 and 3 with both flags true give 2*31+3 = 65, then 65*31+1 = 2016,
            // then 2016*31+1 = 62497.
            var result = classInstanceId.hashCode()
            result = 31 * result + siteId.hashCode()
            result = 31 * result + (if (isEnrollment) 1 else 0)
            result = 31 * result + (if (isModal) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionNavigationBookToClassDetail(classInstanceId=$classInstanceId, siteId=$siteId, isEnrollment=$isEnrollment, isModal=$isModal)"
        }
    }

    private class ScheduleEnrollmentDetailAction(private val classSchedule: ClassSchedule, private val autoSignUp: Boolean) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_navigationBook_to_scheduleEnrollmentDetail
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The test runs on the declared class, not on the runtime object, so every call takes
            // the same branch. Parcelable wins if ClassSchedule implements both interfaces.
            if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
                result.putParcelable("classSchedule", classSchedule as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
                result.putSerializable("classSchedule", classSchedule as Serializable)
            } else {
                // Thrown when the arguments are built, not when the action is created, and only if
                // ClassSchedule implements neither interface.
                throw UnsupportedOperationException(ClassSchedule::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("autoSignUp", autoSignUp)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            other as ScheduleEnrollmentDetailAction
            if (classSchedule != other.classSchedule) return false
            if (autoSignUp != other.autoSignUp) return false
            return true
        }

        override fun hashCode(): Int {
            // With autoSignUp false the hash is classSchedule.hashCode() * 31, because false adds
            // 0.
            var result = classSchedule.hashCode()
            result = 31 * result + (if (autoSignUp) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionNavigationBookToScheduleEnrollmentDetail(classSchedule=$classSchedule, autoSignUp=$autoSignUp)"
        }
    }
}
