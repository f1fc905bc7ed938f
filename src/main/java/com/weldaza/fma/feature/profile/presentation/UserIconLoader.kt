package com.weldaza.fma.feature.profile.presentation

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.weldaza.fma.imaging.initials
import navstate.HeaderState

/** Shows a person's picture in a circle, or their initials without one. */
object UserIconLoader {
    /**
     * With no image URL the avatar's initials are shown. The loaded picture is cropped to a
     * circle.
     */
    fun load(avatar: HeaderState.Avatar, view: ImageView) {
        Glide.with(view.context)
            .load(avatar.imageUrl)
            .initials(view.context, avatar.initials)
            .circleCrop()
            .into(view)
    }
}
