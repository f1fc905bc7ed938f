/*
 * Builds the NavDirections values that the video categories screen passes to the navigation
 * controller for its four outgoing actions. Callers go through the Factory companion. Three of its
 * functions return private classes that hold their arguments and copy them into a fresh Bundle on
 * every getArguments call. toInitLocation carries only an action id. Each private class compares
 * and hashes by its arguments, so two directions built from the same values are equal.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.spineandextremetiescenter.R
import java.io.Serializable

class VideoCategoriesDirections {

    private class ToVideoCategoryAction(
        private val categoryId: String? = "null",
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_videoCategoriesFragment_to_videoCategoryFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The value goes under the key categoryGuid, not categoryId, and a null id is stored
            // as a null entry rather than left out.
            result.putString("categoryGuid", categoryId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other !is ToVideoCategoryAction) {
                return false
            }

            return categoryId == other.categoryId
        }

        /**
         * A null id hashes to 0, which agrees with equals treating two null ids as equal.
         */
        override fun hashCode(): Int = categoryId?.hashCode() ?: 0

        override fun toString(): String = "ActionVideoCategoriesFragmentToVideoCategoryFragment(categoryId=$categoryId)"
    }

    private class ToAuthenticationAction(
        private val launchMode: AuthenticationActivity.StartMode,
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_videoCategoriesFragment_to_authenticationActivity

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch depends on the StartMode class, not on the value, so every call takes the
            // same path. Parcelable wins when the type implements both, and a type with neither
            // makes this throw on each read of the arguments.
            if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                result.putParcelable("launchMode", launchMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                result.putSerializable("launchMode", launchMode as Serializable)
            } else {
                throw UnsupportedOperationException(
                    AuthenticationActivity.StartMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other !is ToAuthenticationAction) {
                return false
            }

            return launchMode == other.launchMode
        }

        override fun hashCode(): Int = launchMode.hashCode()

        override fun toString(): String = "ActionVideoCategoriesFragmentToAuthenticationActivity(launchMode=$launchMode)"
    }

    private class ToVideoDetailAction(
        private val videoId: String?,
        private val isModal: Boolean,
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_videoCategoriesFragment_to_videoDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The id goes under video_id and the modal flag under isCloseable, the same pair of
            // keys VideoCategoryDirections uses for its detail action.
            result.putString("video_id", videoId)
            result.putBoolean("isCloseable", isModal)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other !is ToVideoDetailAction) {
                return false
            }

            return videoId == other.videoId &&
                isModal == other.isModal
        }

        override fun hashCode(): Int {
            var result = videoId?.hashCode() ?: 0
            // Adds 1 or 0 for the flag to 31 times the id hash: a null id with isModal true gives
            // 31 * 0 + 1 = 1, so equal actions hash alike.
            result = 31 * result + if (isModal) 1 else 0
            return result
        }

        override fun toString(): String = "ActionVideoCategoriesFragmentToVideoDetailFragment(videoId=$videoId, isModal=$isModal)"
    }

    companion object Factory {

        fun toVideoCategory(categoryId: String?): NavDirections = ToVideoCategoryAction(categoryId)

        /**
         * ActionOnlyNavDirections carries just the action id with an empty set of arguments.
         */
        fun toInitLocation(): NavDirections = ActionOnlyNavDirections(R.id.action_videoCategoriesFragment_to_initLocationActivity)

        fun toAuthentication(launchMode: AuthenticationActivity.StartMode): NavDirections = ToAuthenticationAction(launchMode)

        fun toVideoDetail(videoId: String?, isModal: Boolean = false): NavDirections = ToVideoDetailAction(videoId, isModal)
    }
}
