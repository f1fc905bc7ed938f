/*
 * Creates the NavDirections for actions leaving the home destination. Actions without arguments
 * return an ActionOnlyNavDirections that carries only the action id. The others return a private
 * data class that holds the values, writes them into a new Bundle on each getArguments call, and
 * compares equal to another instance with equal values. Bundle keys must match the argument names
 * the target reads, such as appointmentVisitId and siteId, which AppointmentDetailsActivity reads
 * through its navArgs.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

/**
 * Directions from Navigation Home
 *
 * Destinations:
 *  1. Launch Video
 *  2. Launch QuickPicker
 *  3. Launch AuthenticationActivity [AuthenticationActivity] with [AuthenticationActivity.StartMode]
 *  4. Launch InitLocationActivity
 *  5. Launch ClassDetails
 *  6. Launch AppointmentDetails
 *  7. Launch VideoDetails
 *
 */
class HomeDirections {

    private data class ActionNavigationHomeToQuickPickerDialogFragment(
        private val resultListenerKey: String?,
        private val breadcrumbRegion: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigationHome_to_quickPickerDialogFragment

        /**
         * Both keys are always written, and a null resultListenerKey is stored as a null string
         * value rather than left out.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("resultListenerKey", this.resultListenerKey)
                result.putString("breadcrumbRegion", this.breadcrumbRegion)
                return result
            }
    }

    private data class ActionNavigationHomeToAppointmentDetailsActivity(
        private val appointmentVisitId: Long,
        private val siteId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigationHome_to_appointmentDetailsActivity

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                return result
            }
    }

    /**
     * All three values are primitives and always written, so the target receives isEnrollment even
     * when the caller relied on the default.
     */
    private data class ActionNavigationHomeToClassDetailsActivity(
        private val classInstanceId: Long,
        private val siteId: Long,
        private val isEnrollment: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigationHome_to_classDetailsActivity

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("classInstanceId", this.classInstanceId)
                result.putLong("siteId", this.siteId)
                result.putBoolean("isEnrollment", this.isEnrollment)
                return result
            }
    }

    private data class ActionNavigationHomeToVideoDetailsActivity(
        private val videoId: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigationHome_to_videoDetailsActivity

        override fun getArguments(): Bundle {
                val result = Bundle()
                // A null videoId is stored under video_id as a null value.
                result.putString("video_id", this.videoId)
                return result
            }
    }

  private data class ActionNavigationHomeToAuthenticationActivity(
    private val launchMode: AuthenticationActivity.StartMode
  ) : NavDirections {

    override fun getActionId(): Int = R.id.action_navigationHome_to_authenticationActivity

    /**
     * The branch depends on StartMode's class, not on the value, so every call takes the same
     * branch. Parcelable is checked first, so a type implementing both is stored as Parcelable.
     */
    override fun getArguments(): Bundle = Bundle().apply {
        if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
          putParcelable("launchMode", launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
          putSerializable("launchMode", launchMode)
        } else {
          // Reached only if StartMode is neither Parcelable nor Serializable. It then throws on
          // every getArguments call, not when the directions object is built.
          throw UnsupportedOperationException(
            AuthenticationActivity.StartMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
          )
        }
      }
  }

  /**
   * Callers use these factories and never see the concrete classes, which are private.
   */
  companion object HomeDirectionsFactory {

        fun toVideo(): NavDirections = ActionOnlyNavDirections(R.id.action_navigationHome_to_video_nav)

        fun toInitLocation(): NavDirections = ActionOnlyNavDirections(R.id.action_navigationHome_to_initLocationActivity)

        fun toQuickPickerDialog(
            resultListenerKey: String?,
            breadcrumbRegion: String
        ): NavDirections = ActionNavigationHomeToQuickPickerDialogFragment(resultListenerKey, breadcrumbRegion)

        fun toAppointmentDetails(appointmentVisitId: Long, siteId: Long): NavDirections =
            ActionNavigationHomeToAppointmentDetailsActivity(appointmentVisitId, siteId)

        /**
         * For example, toClassDetails(5, 2) yields the arguments classInstanceId=5, siteId=2,
         * isEnrollment=false.
         */
        fun toClassDetails(classInstanceId: Long, siteId: Long, isEnrollment: Boolean = false ): NavDirections =
            ActionNavigationHomeToClassDetailsActivity(classInstanceId, siteId, isEnrollment)

        fun toVideoDetails(videoId: String?): NavDirections = ActionNavigationHomeToVideoDetailsActivity(videoId)

    fun toAuthentication(launchMode: AuthenticationActivity.StartMode): NavDirections =
      ActionNavigationHomeToAuthenticationActivity(launchMode)
  }
}
