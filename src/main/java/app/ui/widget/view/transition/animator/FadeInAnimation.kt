/*
 * Builds one 300 ms linear animator that fades a view from startAlpha to fully opaque.
 */
package app.ui.widget.view.transition.animator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimation(val startAlpha: Float = 0f) : AnimatorFactory {

    override fun createAnimators(view: View): Array<Animator> {
        // The default startAlpha of 0 starts the fade from fully invisible.
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }
}
