/*
 * Extension functions that switch the empty-state layout into one of three states: plain empty,
 * empty with an optional action button, or error with a refresh button. Each one sets a header, a
 * subheader and an icon tinted with the neutral color. Each one also sets the visibility of both
 * the action button and the refresh button. Calling one after another therefore overwrites the
 * button visibility left by the earlier call.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.EmptyViewBinding
import app.drawable.tintCompoundDrawables
import app.theme.getTintedDrawable
import com.weldaza.spineandextremetiescenter.R

fun EmptyViewBinding.showEmpty(
    header: String,
    subHeader: String,
    @DrawableRes iconRes: Int
) {
    val icon = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.aurora_neutral_2),
        iconRes
    )
    emptyActionButton.isVisible = false
    emptyImage.setImageDrawable(icon)
    emptyHeader.text = header
    // The subheader is hidden when it is empty or only whitespace, such as "  ", but its text is
    // still assigned.
    emptySubHeader.isVisible = subHeader.isNotBlank()
    emptySubHeader.text = subHeader
    refreshButton.isVisible = false
}

fun EmptyViewBinding.showEmptyWithAction(
    header: String,
    subHeader: String,
    @DrawableRes iconRes: Int,
    buttonText: String? = null,
    buttonAction: ((View) -> Unit)? = null
) {
    val icon = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.aurora_neutral_2),
        iconRes
    )
    // The button shows only when an action is passed, so a buttonText with no action stays hidden.
    // The click wrapper does nothing when the action is null.
    emptyActionButton.isVisible = (buttonAction != null)
    emptyActionButton.text = buttonText
    emptyActionButton.setClickAction { v -> buttonAction?.invoke(v) }
    emptyImage.setImageDrawable(icon)
    emptyHeader.text = header
    emptySubHeader.isVisible = subHeader.isNotBlank()
    emptySubHeader.text = subHeader
    refreshButton.isVisible = false
}

fun EmptyViewBinding.showErrorWithRefresh(
    header: String,
    subHeader: String,
    refreshAction: (View) -> Unit
) {
    val icon = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.aurora_neutral_2),
        R.drawable.ic_error
    )
    emptyImage.setImageDrawable(icon)
    emptyHeader.text = header
    emptySubHeader.isVisible = subHeader.isNotBlank()
    emptySubHeader.text = subHeader
    emptyActionButton.isVisible = false
    refreshButton.isVisible = true
    // The refresh button's compound drawables are tinted with the brand secondary attribute,
    // unlike the neutral tint used for the main icon.
    refreshButton.compoundDrawables.tintCompoundDrawables(
        root.context,
        R.attr.brandColorSecondary
    )
    refreshButton.setClickAction { v -> refreshAction(v) }
}
