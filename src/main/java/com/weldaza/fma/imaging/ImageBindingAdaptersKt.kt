/*
 * Data-binding adapter that loads a URL into an ImageView with Glide and picks the transformation
 * from a string crop type. bindImage converts an optional dp size to pixels, then dispatches to
 * one of four loaders. A missing or unknown crop type falls back to center crop. The three crop
 * loaders share withPlaceholder, which supplies the brand logo when no placeholder is bound. The
 * initials loader ignores the placeholder and shows initials instead.
 */
@file:JvmName("ImageBindingAdaptersKt")

package com.weldaza.fma.imaging

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.weldaza.spineandextremetiescenter.R
import imageoptions.ImageRequestOptions
import dimension.dpToPx

/**
 * With requireAll = false the adapter runs when any subset of these attributes is set, and each
 * missing one arrives as null.
 */
@BindingAdapter(
    value = ["imageUrl", "imageInitials", "imageCropType", "imagePlaceholder", "imageSizeDp"],
    requireAll = false
)
fun ImageView.bindImage(
    url: String?,
    initials: String?,
    cropType: String?,
    placeholder: Drawable?,
    sizeDp: Int?
) {
    // A null size leaves sizePx null, so the loaders skip override and leave sizing to Glide.
    val sizePx = sizeDp?.let { resources.displayMetrics.dpToPx(it) }
    // Matching is exact on the string, e.g. "circleCrop" goes to loadCircleCrop, while null or
    // "CircleCrop" goes to the center-crop default.
    when (cropType) {
        CropType.CircleCrop -> loadCircleCrop(url, placeholder, sizePx)
        CropType.CenterCrop -> loadCenterCrop(url, placeholder, sizePx)
        CropType.CenterInside -> loadCenterInside(url, placeholder, sizePx)
        CropType.ProfileInitials -> loadProfileInitials(url, initials, sizePx)
        else -> loadCenterCrop(url, placeholder, sizePx)
    }
}

/**
 * These values must equal the strings written for imageCropType in layout XML.
 */
private object CropType {
    const val CircleCrop: String = "circleCrop"
    const val CenterCrop: String = "centerCrop"
    const val CenterInside: String = "centerInside"
    const val ProfileInitials: String = "profileInitials"
}

/**
 * A null placeholder is replaced by R.drawable.brand_logo, so a placeholder is always set.
 */
private fun withPlaceholder(
    request: RequestBuilder<Drawable>,
    placeholder: Drawable?,
): RequestBuilder<Drawable> {
    return if (placeholder == null) {
        request.placeholder(R.drawable.brand_logo)
    } else {
        request.placeholder(placeholder)
    }
}

fun ImageView.loadCircleCrop(url: String?, placeholder: Drawable?, sizePx: Int?) {
    val request = withPlaceholder(
        request = Glide.with(context).load(url).circleCrop(),
        placeholder = placeholder,
    )
    sizePx?.let { request.override(it) }
    request.into(this)
}

fun ImageView.loadCenterCrop(url: String?, placeholder: Drawable?, sizePx: Int?) {
    val request = withPlaceholder(
        request = Glide.with(context).load(url).centerCrop(),
        placeholder = placeholder,
    )
    sizePx?.let { request.override(it) }
    request.into(this)
}

fun ImageView.loadCenterInside(url: String?, placeholder: Drawable?, sizePx: Int?) {
    val request = withPlaceholder(
        request = Glide.with(context).load(url).centerInside(),
        placeholder = placeholder,
    )
    sizePx?.let { request.override(it) }
    request.into(this)
}

/**
 * Null initials become an empty string, and the default ImageRequestOptions are applied after the
 * initials step.
 */
fun ImageView.loadProfileInitials(url: String?, initials: String?, sizePx: Int?) {
    val request = Glide.with(context)
        .load(url)
        .also { options -> sizePx?.let { options.override(it) } }

    request
        .initials(context, initials.orEmpty())
        .apply(ImageRequestOptions.defaultOptions())
        .into(this)
}
