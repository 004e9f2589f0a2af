/*
 * Starts a search in ZiWeiRecordDetailFragment. After the click throttle it skips the click while
 * load-more or a refresh is running. Otherwise it hides the keyboard, switches the fragment to
 * search mode and reloads the list from page 1.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.util.KeyboardUtil
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R

/**
 * 按钮点击监听器：收起软键盘并重新加载第一页
 */
class ZiWeiSearchClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ZiWeiRecordDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()

        if (now - ClickUtils.getLastClickTime(target) > minInterval
            || target is Checkable
        ) {
            ClickUtils.setLastClickTime(target, now)

            // target must be a QMUIAlphaTextView, or this cast throws ClassCastException.
            val textView = target as QMUIAlphaTextView

            //是否正在加载
            if (fragment.mAdapterCase.loadMoreModule.isLoading) {
                return
            }

            //是否正在刷新
            val refreshLayout =
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            // A missing fragment view or refresh layout counts as not refreshing, so the search
            // goes on.
            val isRefreshing = refreshLayout?.isRefreshing ?: false
            if (isRefreshing) {
                return
            }

            //收起软键盘
            KeyboardUtil.hideSoftInput(fragment.view?.findViewById<EditText>(R.id.et_search))

            // Search mode is turned on before the adapter is cleared and loadList runs.
            fragment.setSearchMode(true)
            val adapter = fragment.mAdapterCase
            // There is no keyword check here, unlike CaseSearchClickListener, so an empty search
            // box still reloads the list.
            adapter.setNewInstance(mutableListOf())
            //设置页码为1
            fragment.page = 1
            fragment.loadList()
        }
    }
}
