/*
 * Helpers that add profile-picture or video-thumbnail styling to a caller's Glide request options
 * and return them for chaining. Both profile helpers crop to a bordered circle with
 * CircleCropBorder, using the photo_border_width dimension. The bordered helper takes its colour
 * from a colour resource, and the initials helper takes it from a theme attribute. @JvmStatic lets
 * Java call these without the object instance.
 */
package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import avatar.InitialsDrawable
import com.bumptech.glide.request.BaseRequestOptions
import com.weldaza.spineandextremetiescenter.R
import app.theme.getThemeColor

object ProfileImageOptions {

    @JvmStatic
    fun applyBorderedCircleOptions(
        options: BaseRequestOptions<*>,
        context: Context,
        @ColorRes color: Int
    ): BaseRequestOptions<*> {
        // The cast throws if profile_silhouette is not a LayerDrawable. Its background layer is
        // tinted with the border colour so the placeholder matches the border.
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.profile_silhouette) as LayerDrawable
        val backgroundDrawable = layerDrawable.findDrawableByLayerId(R.id.background)
        val colorInt = ContextCompat.getColor(context, color)
        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
        DrawableCompat.setTint(backgroundDrawable, colorInt)
        return options
            .transform(CircleCropBorder(borderWidth, colorInt))
            .placeholder(layerDrawable)
    }

    @JvmStatic
    fun applyInitialsPlaceholder(options: BaseRequestOptions<*>, context: Context, initials: String): BaseRequestOptions<*> {
        val borderColor = context.getThemeColor(R.attr.profilePicBorderColor)
        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)

        // The placeholder shows while loading, and the InitialsDrawable shows only when the load
        // fails.
        return options
            .placeholder(R.drawable.profile_picture_default)
            .error(InitialsDrawable(context, initials))
            .transform(CircleCropBorder(borderWidth, borderColor))
    }

    /**
     * The same drawable is used for both the loading and the error state.
     */
    @JvmStatic
    fun applyVideoThumbnailPlaceholder(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options
            .placeholder(R.drawable.video_thumbnail_placeholder)
            .error(R.drawable.video_thumbnail_placeholder)
    }
}
