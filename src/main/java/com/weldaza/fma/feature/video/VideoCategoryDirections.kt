/*
 * Builds the single navigation action from the video category screen to video detail, reached
 * through toVideoDetail in the Factory companion. The private action stores the id under video_id
 * and the modal flag under isCloseable, the same keys VideoCategoriesDirections uses for its own
 * detail action. It compares and hashes by both values.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

class VideoCategoryDirections {

    private class ToVideoDetailAction(
        private val videoId: String?,
        private val isModal: Boolean,
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_videoCategoryFragment_to_videoDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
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
            result = 31 * result + if (isModal) 1 else 0
            return result
        }

        override fun toString(): String = "ActionVideoCategoryFragmentToVideoDetailFragment(videoId=$videoId, isModal=$isModal)"
    }

    companion object Factory {

        /**
         * isModal defaults to false when left out.
         */
        fun toVideoDetail(videoId: String?, isModal: Boolean = false): NavDirections = ToVideoDetailAction(videoId, isModal)
    }
}
