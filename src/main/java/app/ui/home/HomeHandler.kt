/*
 * Polls on the given looper. Each MSG_REFRESH message asks ChatHelper for the unread count and
 * queues the next message 30 seconds later, until the fragment is no longer added.
 */
package app.ui.home

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.module.ui.chat.ChatHelper

/**
 * “我的”页的未读消息轮询：每隔 [REFRESH_INTERVAL] 向客服查询一次未读数，结果经 [UnReadListener] 交回 HomeFragment
 */
class HomeHandler(private val fragment: HomeFragment, looper: Looper) : Handler(looper) {

    /** 安排下一次查询；已排队的查询会被替换 */
    fun scheduleNextRefresh() {
        // Removing the pending message first keeps at most one refresh queued, so repeated calls
        // do not make the polling faster.
        removeMessages(MSG_REFRESH)
        sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL)
    }

    override fun handleMessage(msg: Message) {
        if (msg.what != MSG_REFRESH) return
        // 页面已移除时停止轮询
        if (!fragment.isAdded) return
        ChatHelper.getInstance().requestUnreadCount(UnReadListener(fragment))
        scheduleNextRefresh()
    }

    companion object {
        const val MSG_REFRESH = 1
        const val REFRESH_INTERVAL = 30_000L
    }
}
