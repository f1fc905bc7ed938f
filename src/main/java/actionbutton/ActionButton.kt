/*
 * Closed set of action button variants; each subclass passes its context and a string resource up
 * to the base constructor, so the label is resolved once when the object is built.
 */
package actionbutton

import android.content.Context
import androidx.annotation.StringRes
import cancellation.CancellabilityStatus
import com.weldaza.spineandextremetiescenter.R

sealed class ActionButton(context: Context? = null, @StringRes resId: Int? = null) {

    /**
     * Empty when either argument is null, as for NoAction, or when resources is null; the value is
     * fixed at construction.
     */
    val text: String = if (resId != null && context != null) {
        context.resources?.getString(resId) ?: ""
    } else {
        ""
    }

    object NoAction : ActionButton()
    data class RateAndReview(val context: Context) :
        ActionButton(context, R.string.rate_review_button)

    data class EditReview(val context: Context) :
        ActionButton(context, R.string.edit_review_button)

    data class OpenLivestream(val livestreamUrl: String?, val context: Context) :
        ActionButton(context, R.string.action_join_live_stream)

    data class Cancel(
        val cancellabilityStatus: CancellabilityStatus,
        val context: Context
    ) : ActionButton(context, R.string.cancel_button)
}
