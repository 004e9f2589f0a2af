/*
 * Contract for building the animators played on a single view.
 */
package app.ui.widget.view.transition.animator

import android.animation.Animator
import android.view.View

interface AnimatorFactory {
    fun createAnimators(view: View): Array<Animator>
}
