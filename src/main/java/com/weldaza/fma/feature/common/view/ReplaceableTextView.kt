package com.weldaza.fma.feature.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that tells [doBeforeTextReplaced]'s action of each new text before it shows it. */
class ReplaceableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var beforeTextReplaced: ((oldText: CharSequence, newText: CharSequence) -> Unit)? = null

    /**
     * Only one action is kept; a later call replaces the earlier one.
     */
    fun doBeforeTextReplaced(action: (oldText: CharSequence, newText: CharSequence) -> Unit) {
        beforeTextReplaced = action
    }

    /**
     * The action runs before super.setText, so this.text still holds the old text when the action
     * reads it.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        // Null while the text view's own constructor sets its first text
        beforeTextReplaced?.invoke(this.text ?: "", text ?: "")
        super.setText(text, type)
    }
}
