/*
 * Stores the unread count on the fragment, but only while the fragment is added.
 */
package app.ui.home

/**
 * 把客服未读数交给 HomeFragment（页面已移除时丢弃）
 */
object PollHandler {
    @JvmStatic
    fun dispatchRefresh(fragment: HomeFragment, count: Int) {
        if (!fragment.isAdded) return
        fragment.unreadCount = count
    }
}
