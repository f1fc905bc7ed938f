package app.shimmer.animation

import androidx.annotation.AnimatorRes

/** An animation from resources, played on several views one after another with [startDelays]. */
open class AnimationSpec<T>(
    @AnimatorRes val resID: Int,
    val startDelays: LongArray,
)
