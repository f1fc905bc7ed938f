package shimmer

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import app.shimmer.animation.AnimationSpec

/**
 * Plays [shimmerView]'s animation on the loading placeholder's blocks: the title blocks ([dummyViews]) and the
 * content blocks ([contentViews]) each in turn, with the spec's start delays.
 */
fun AnimatorSet.animate(shimmerView: AnimationSpec<Animator>, dummyViews: List<View>, contentViews: List<View>) {
    // Title blocks come first, so the content blocks' delays continue the count after them.
    val animators = (dummyViews + contentViews).mapIndexed { index, view ->
        AnimatorInflater.loadAnimator(view.context, shimmerView.resID).apply {
            setTarget(view)
            // Delays repeat by position: with three delays, the fourth block takes the first delay
            // again. An empty startDelays list makes the modulo throw.
            startDelay = shimmerView.startDelays[index % shimmerView.startDelays.size]
        }
    }
    playTogether(animators)
}
