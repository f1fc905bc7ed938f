/*
 * Maps a Boolean to a body text style: false gives Aurora_Body_Primary, true gives
 * Aurora_Body_BrandSecondary, and null throws.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.arch.core.util.Function

import com.weldaza.spineandextremetiescenter.R

class BodyStyleSelector : Function<Boolean, Int> {
    override fun apply(input: Boolean?): Int =
        if (!input!!) R.style.Aurora_Body_Primary else R.style.Aurora_Body_BrandSecondary
}
