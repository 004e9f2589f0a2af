/*
 * Builds two 300 ms decelerating animators that grow a view's width and height from startScale to
 * full size.
 */
package app.ui.widget.view.transition.animator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * The default of 0.5 starts the view at half size. Both returned animators must play together for
 * the scaling to stay uniform.
 */
class ScaleInAnimation(val startScale: Float = 0.5f) : AnimatorFactory {

    override fun createAnimators(view: View): Array<Animator> {
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f)
        animatorX.duration = 300
        animatorX.interpolator = DecelerateInterpolator()
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        animatorY.duration = 300
        animatorY.interpolator = DecelerateInterpolator()
        return arrayOf(animatorX, animatorY)
    }
}
