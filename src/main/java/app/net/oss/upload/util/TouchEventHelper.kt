package app.net.oss.upload.util

import android.view.MotionEvent
import android.view.View

/**
 * Stand-in for the analytics SDK's touch hook (an outside service): views report each touch event
 * here before dispatching it; nothing is collected or sent.
 */
object TouchEventHelper {

    @JvmStatic
    fun onDispatchTouchEvent(view: View, event: MotionEvent) {
    }
}
