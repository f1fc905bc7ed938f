package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import avatar.InitialsDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/** Where the app's image loads start: Glide, for a context. */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}

/** Shows [initials] in a circle while the picture loads, and in its place when there is none. */
fun RequestBuilder<Drawable>.initials(context: Context, initials: String): RequestBuilder<Drawable> =
    placeholder(InitialsDrawable(context, initials)).error(InitialsDrawable(context, initials))
