/*
 * Fills and styles a message row to show an error or info notice. The resource and throwable entry
 * points resolve the texts and hand them to showErrorMessage. That function calls
 * setMessageBoxState to show and color the box, then sets the header, sub-header and optional
 * sub-header click handling.
 */
package app.error.message

import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.binding.MessageRowBinding
import com.weldaza.fma.feature.common.view.setClickListener
import com.weldaza.spineandextremetiescenter.R
import errors.NetworkError

/**
 * Show error message with text resources and click handler.
 */
fun MessageRowBinding.showErrorResources(
    @StringRes errorTitle: Int,
    @StringRes errorMessage: Int,
    isError: Boolean = true,
    clickHandler: ((View) -> Unit)? = null,
) {
    val title = root.context.getString(errorTitle)
    val message = root.context.getString(errorMessage)
    showErrorMessage(title, message, isError, clickHandler)
}

/**
 * Show error message with strings and click handler.
 */
fun MessageRowBinding.showErrorMessage(
    errorTitle: String,
    errorMessage: String,
    isError: Boolean,
    clickHandler: ((View) -> Unit)?,
) {
    // Always makes the box visible; the only way to hide it is to call setMessageBoxState(false)
    // directly.
    setMessageBoxState(true, isError)
    messageHeader.text = errorTitle
    messageSubHeader.text = errorMessage
    if (clickHandler != null) {
        // A handler underlines the sub-header to mark it clickable; the OR sets only the underline
        // bit and keeps the other paint flags.
        messageSubHeader.paintFlags = messageSubHeader.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        messageSubHeader.setClickListener(clickHandler)
    } else {
        // Without a handler, any listener from an earlier call is removed and only the underline
        // bit is cleared, so a reused row does not stay clickable.
        messageSubHeader.setOnClickListener(null)
        messageSubHeader.paintFlags = messageSubHeader.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }
}

fun MessageRowBinding.showThrowableError(throwable: Throwable) {
    // Network errors get the network-unavailable texts and any other throwable gets the generic
    // texts, both with error styling and no click handler.
    if (throwable is NetworkError) {
        showErrorResources(
            R.string.generic_error_message_network_unavailable_header,
            R.string.generic_error_message_network_unavailable_sub_header
        )
    } else {
        showErrorResources(
            R.string.generic_error_message_header,
            R.string.generic_error_message_sub_header
        )
    }
}

/**
 * Control the visibility and error/info styling of the message box.
 */
fun MessageRowBinding.setMessageBoxState(visible: Boolean, isError: Boolean = true) {
    // GONE rather than INVISIBLE, so a hidden box takes no layout space.
    root.visibility = if (visible) View.VISIBLE else View.GONE
    // Styling runs only when the box is shown; hiding it leaves the last background, icon and tint
    // in place until the next show.
    if (visible) {
        root.setBackgroundResource(if (isError) R.drawable.message_box_error else R.drawable.message_box_info)
        messageIcon.setImageResource(if (isError) R.drawable.ic_error else R.drawable.ic_info)
        // SRC_ATOP tints only the icon's drawn pixels and keeps its transparent areas.
        messageIcon.setColorFilter(
            ContextCompat.getColor(
                messageIcon.context,
                if (isError) R.color.aurora_error else R.color.blue
            ),
            PorterDuff.Mode.SRC_ATOP
        )
    }
}
