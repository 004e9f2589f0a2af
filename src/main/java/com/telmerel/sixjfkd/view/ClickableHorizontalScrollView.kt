/*
 * Scrolls horizontally but takes over a gesture only once the finger has moved past the touch slop
 * more sideways than up or down. Until then move events stay with the child views, so taps on them
 * still register.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView

import kotlin.math.abs

class ClickableHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下的坐标
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(ev.x - downX)
                val deltaY = abs(ev.y - downY)
                // 只有当水平滑动距离大于垂直滑动距离时才拦截
                if (deltaX > touchSlop && deltaX > deltaY) {
                    return super.onInterceptTouchEvent(ev)
                }
                // 垂直滑动时不拦截
                return false
            }
        }
        // The down event and all other actions still reach the base class, so it sees the gesture
        // start.
        return super.onInterceptTouchEvent(ev)
    }
}
