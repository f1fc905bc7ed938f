/*
 * Describes what an empty or error screen shows; leaving the sub-header or action label at the
 * empty_message default marks that text as absent.
 */
package emptyview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.spineandextremetiescenter.R

data class EmptyViewData(
    @StringRes val header: Int = R.string.empty_message,
    @StringRes val subHeader: Int = R.string.empty_message,
    @DrawableRes val icon: Int = R.drawable.ic_error,
    @StringRes val actionLabel: Int = R.string.empty_message,
    val showRefreshButton: Boolean = false
)
