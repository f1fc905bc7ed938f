package com.weldaza.fma.feature.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.isVisible

private const val CROSSFADE_MILLIS = 250L

/** Fades [from] out and [to] in; [from] is gone at the end. */
fun createCrossfade(from: View, to: View): AnimatorSet = AnimatorSet().apply {
    duration = CROSSFADE_MILLIS
    // Each view fades from its current alpha, so a [to] already at 1 shows no fade-in.
    playTogether(ObjectAnimator.ofFloat(from, View.ALPHA, 0f), ObjectAnimator.ofFloat(to, View.ALPHA, 1f))
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // Made visible at the start, or its fade-in would not show.
            to.isVisible = true
        }

        override fun onAnimationEnd(animation: Animator) {
            // [from] is left at alpha 0 as well as gone; showing it again needs its alpha reset.
            from.isVisible = false
        }
    })
}

/** The crossfade between a list and its loading placeholder. */
fun createShimmerAnimator(from: View, to: View): AnimatorSet = createCrossfade(from, to)
