package colors

import android.graphics.Color

/** This colour made brighter by [amount] (0 to 1) of full brightness, or darker for a negative amount. */
fun Int.adjustBrightness(amount: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(this, hsv)
    // Only the HSV value changes, and it is clamped: 0.8 plus 0.5 gives 1. Alpha is kept.
    hsv[2] = (hsv[2] + amount).coerceIn(0f, 1f)
    return Color.HSVToColor(Color.alpha(this), hsv)
}
