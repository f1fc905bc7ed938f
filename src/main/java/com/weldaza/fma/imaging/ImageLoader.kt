package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import avatar.InitialsDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/** Where the app's image loads start: Glide, for a context. */
object ImageLoader {
    /** A load told step by step: [ImageRequest.fromUrl], its placeholder and options, then [ImageRequest.intoView]. */
    @JvmStatic
    fun forContext(context: Context) = ImageRequest(Glide.with(context))
}

/** One image load, for callers that name its steps. */
class ImageRequest(private val manager: RequestManager) {
    /**
     * This stays null until fromUrl, so any step called before it does nothing, and intoView then
     * loads nothing.
     */
    private var request: RequestBuilder<Drawable>? = null

    /**
     * Each call starts a new request, so a placeholder or options set earlier are dropped.
     */
    fun fromUrl(url: String?) = apply { request = manager.load(url) }

    /** The initials of [name] in a circle until the picture comes, and in its place when there is none. */
    fun withPlaceholder(context: Context, name: String) = apply { request = request?.initials(context, initialsOf(name)) }

    /**
     * The options merge into the current request; call this after fromUrl.
     */
    fun withOptions(options: RequestOptions) = apply { request = request?.apply(options) }

    /**
     * The load is only started here; the steps before it just build the request.
     */
    fun intoView(view: ImageView) {
        request?.into(view)
    }
}

/** Shows [initials] in a circle while the picture loads, and in its place when there is none. */
fun RequestBuilder<Drawable>.initials(context: Context, initials: String): RequestBuilder<Drawable> =
    placeholder(InitialsDrawable(context, initials)).error(InitialsDrawable(context, initials))

/** The first letters of the words of [name], such as "SK" for "Sam K.". */
fun initialsOf(name: String): String = name.split(' ').mapNotNull { it.firstOrNull()?.takeIf(Char::isLetter) }.joinToString("")
