/*
 * Defines the shimmer loading animation: one animator resource with five start delays, staggered
 * in steps of 250 from 0 to 1,000.
 */
package app.shimmer.animation

import android.animation.Animator
import com.weldaza.spineandextremetiescenter.R

object ShimmerAnimationSpec : AnimationSpec<Animator>(
    resID = R.animator.shimmer_loading,
    startDelays = longArrayOf(
        0L,
        250L,
        500L,
        750L,
        1_000L,
    )
)
