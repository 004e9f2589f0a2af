/*
 * Click throttling for views. singleClick stores each view's last accepted click time in a view
 * tag and drops clicks that come too soon. isRapidClick keeps a single time that all its callers
 * share.
 */
package app.net.oss.upload.util

import android.view.View
import com.telmerel.sixjfkd.R

/**
 * 点击防抖：每个 View 上次有效点击的时间记在它的 tag 里
 */
object ClickUtils {
    private var lastRapidCheckTime = 0L

    @JvmStatic
    fun getLastClickTime(view: View): Long = view.getTag(R.id.tag_last_click_time) as? Long ?: 0L

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        view.setTag(R.id.tag_last_click_time, time)
    }

    /**
     * 两次调用间隔不足 500ms 时返回 true
     */
    @JvmStatic
    fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        // Only accepted calls move the time, so calls at 0, 300 and 600 ms return false, true,
        // false.
        if (now - lastRapidCheckTime < 500L) {
            return true
        }
        lastRapidCheckTime = now
        return false
    }

    @JvmStatic
    fun setClickAndLongClick(view: View, onClick: () -> Unit, onLongClick: () -> Unit) {
        view.setOnClickListener { onClick() }
        view.setOnLongClickListener {
            onLongClick()
            true
        }
    }
}

var <T : View> T.lastClickTime: Long
    get() = ClickUtils.getLastClickTime(this)
    set(value) = ClickUtils.setLastClickTime(this, value)

fun <T : View> T.singleClick(time: Long = 400, block: (T) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        // A view with no stored time reads 0, so its first click passes. With the default 400 ms,
        // a click 300 ms after an accepted one is dropped and does not reset the time. Checkable
        // views pass every time.
        if (now - lastClickTime > time || this is android.widget.Checkable) {
            lastClickTime = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

fun View.setClickListener(listener: View.OnClickListener) {
    singleClick { listener.onClick(it) }
}
