package dimension

import android.util.DisplayMetrics
import android.util.TypedValue

/** [dp] density-independent pixels in pixels of this display. */
fun DisplayMetrics.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this).toInt()
