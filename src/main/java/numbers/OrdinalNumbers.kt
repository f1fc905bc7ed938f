/*
 * Picks the ordinal suffix string for a number and formats the number into it.
 */
package numbers

import android.content.Context
import com.weldaza.spineandextremetiescenter.R

/** Numbers written as ranks ("1st", "22nd", "13th"). */
object OrdinalNumbers {
    @JvmStatic
    fun formatOrdinal(context: Context, number: Int): String {
        val suffix = when {
            // Checked first, so 11, 12, 13 and 112 take th rather than st, nd or rd.
            number % 100 in 11..13 -> R.string.ordinal_th
            number % 10 == 1 -> R.string.ordinal_st
            number % 10 == 2 -> R.string.ordinal_nd
            number % 10 == 3 -> R.string.ordinal_rd
            else -> R.string.ordinal_th
        }
        // Each suffix string takes the number as its argument: 22 fills the nd string.
        return context.getString(suffix, number)
    }
}
