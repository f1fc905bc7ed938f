package com.weldaza.fma.feature.profile

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.MaterialAutoCompleteTextView

/** A drop-down field whose value is picked from its list, never typed. */
class NoInputAutocompleteTextView(context: Context, attrs: AttributeSet?) : MaterialAutoCompleteTextView(context, attrs) {
    init {
        // With no key listener typing does nothing, and onCheckIsTextEditor below keeps the soft
        // keyboard from opening on focus.
        keyListener = null
    }

    override fun onCheckIsTextEditor(): Boolean = false
}
