/*
 * Adds a collapsible "view more" behavior to a ReplaceableTextView and its separate button. The
 * text starts clamped to the collapsed line count, and the button is shown only when the last
 * laid-out line is ellipsized. Tapping the button waits 100 ms, starts a transition on the parent
 * and then runs afterButtonClick, which by default expands to unlimited lines and hides the
 * button. When the text is about to be replaced, the view collapses again after the next layout
 * and rechecks the overflow for the new text. Layout checks run inside launchWhenStarted and
 * doOnLayout, so they read a real layout while the owner is started.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.binding.ViewMoreTextViewBinding as ViewMoreTextBinding
import com.weldaza.spineandextremetiescenter.R

/**
 * Animate to new view more state with optional view more button.
 */
private fun ReplaceableTextView.applyViewMoreState(
    button: View,
    animateChanges: Boolean,
    maxLines: Int = this.maxLines,
    showButton: Boolean = button.isVisible,
    animate: Boolean = animateChanges
) {
    // A delayed transition on the parent animates the visibility and maxLines changes made after
    // it in the same frame. It is skipped when the parent is not a ViewGroup.
    if (animate) {
        val transition = AutoTransition().apply {
            interpolator = FastOutLinearInInterpolator()
            duration = 200
        }
        (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, transition) }
    }
    button.isVisible = showButton
    // maxLines is only set when it changes, so calls that use the default value leave the text
    // untouched.
    if (this.maxLines != maxLines) {
        this.maxLines = maxLines
    }
}

fun ViewMoreTextBinding.bindViewMore(
    lifecycleOwner: LifecycleOwner,
    maxLines: Int = root.resources.getInteger(R.integer.view_more_default_max_lines),
    animateChanges: Boolean = true,
    afterButtonClick: (TextView, View) -> Unit = { textView, button ->
        textView.maxLines = Int.MAX_VALUE
        button.isVisible = false
    },
    onTextClick: (TextView, View) -> Unit = { _, _ -> }
) = textView.withViewMoreButton(
    lifecycleOwner = lifecycleOwner,
    button = moreButton,
    maxLinesWhenCollapsed = maxLines,
    animateChanges = animateChanges,
    afterButtonClick = afterButtonClick,
    onTextClick = onTextClick
)

/**
 * Override a text view to allow the ability to view-more/view-less
 */
fun ReplaceableTextView.withViewMoreButton(
    lifecycleOwner: LifecycleOwner,
    button: View,
    maxLinesWhenCollapsed: Int,
    animateChanges: Boolean,
    afterButtonClick: (TextView, View) -> Unit,
    onTextClick: (TextView, View) -> Unit
) {
    // The text is collapsed before its first layout so that the ellipsis count reflects the
    // collapsed line limit.
    this.maxLines = maxLinesWhenCollapsed
    val lifecycleScope = lifecycleOwner.lifecycleScope
    lifecycleScope.launchWhenStarted {
        doOnLayout {
            // The text overflows when its last laid out line is ellipsized
            button.isVisible = layout?.let { it.lineCount > 0 && it.getEllipsisCount(it.lineCount - 1) > 0 } ?: false
        }
    }

    setClickAction { onTextClick(this, button) }
    button.extendTouchableAreaAtLeast(resources.getDimension(R.dimen.min_touch_area).toInt())
    button.setClickAction {
        this@withViewMoreButton.postDelayed(
            {
                // With defaults this call keeps the current maxLines and button visibility. Its
                // only effect is to start the transition that animates the changes
                // afterButtonClick makes next.
                applyViewMoreState(button, animateChanges)
                afterButtonClick(this, button)
            },
            100
        )
    }

    // newText is the incoming text. The post defers the check until after the replacement, so the
    // layout being read belongs to the new text.
    doBeforeTextReplaced { _, newText ->
        lifecycleScope.launchWhenStarted {
            post {
                doOnLayout {
                    // Blank new text always hides the button. For other text, overflow is true
                    // only if the last line is ellipsized under the collapsed limit.
                    val overflow = newText.isNotBlank() &&
                        layout?.let { it.lineCount > 0 && it.getEllipsisCount(it.lineCount - 1) > 0 } ?: false
                    // This passes the collapsed line count explicitly, so an expanded view
                    // collapses again whenever its text changes.
                    applyViewMoreState(button, animateChanges, maxLinesWhenCollapsed, overflow)
                }
            }
        }
    }
}
