package shimmer

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import app.shimmer.animation.AnimationSpec

/** Plays [spec]'s animation on each group of placeholder blocks, a group starting after the one before. */
fun AnimatorSet.applyAnimation(spec: AnimationSpec<Animator>, vararg groups: List<View>) {
    playTogether(groups.flatMapIndexed { index, views ->
        views.map { view ->
            AnimatorInflater.loadAnimator(view.context, spec.resID).apply {
                setTarget(view)
                // The delay goes by the group's index, not the view's. Every view in group 1 takes
                // startDelays[1], and groups past the list's end wrap round.
                startDelay = spec.startDelays[index % spec.startDelays.size]
            }
        }
    })
}

/**
 * Does the same as calling applyAnimation on animatorSet with the groups spread.
 */
fun animateShimmer(animatorSet: AnimatorSet, spec: AnimationSpec<Animator>, vararg groups: List<View>) =
    animatorSet.applyAnimation(spec, *groups)
