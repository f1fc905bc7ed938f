package app.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.core.graphics.drawable.DrawableCompat
import app.theme.getThemeColor

/** Tints each of a text view's compound drawables with the theme's colour [color]. */
fun Array<Drawable?>.tintCompoundDrawables(context: Context, @AttrRes color: Int) {
    val tint = context.getThemeColor(color)
    // mutate() keeps the tint off other views drawing from the same drawable state; empty slots
    // are skipped.
    filterNotNull().forEach { DrawableCompat.setTint(it.mutate(), tint) }
}
