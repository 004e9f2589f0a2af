/*
 * Throttled search-submit handler for the record detail fragment. It requires login, does nothing
 * while a load-more or pull-to-refresh is running, and shows a toast for an empty keyword.
 * Otherwise it hides the keyboard, leaves search mode, clears the list and reloads from page 1. It
 * reads views and paging state straight off the fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.util.KeyboardUtil
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity

/**
 * 搜索确定按钮点击监听器
 */
class SearchSubmitClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ZiWeiRecordDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()

        // A click passes when more than minInterval ms separate it from the last accepted one;
        // with 500, a click 400 ms later is ignored, and Checkable targets always pass.
        if (now - ClickUtils.getLastClickTime(target) > minInterval
            || target is Checkable
        ) {
            ClickUtils.setLastClickTime(target, now)

            val textView = target as QMUIAlphaTextView
            if (!UserManager.getInstance().isLogin()) {

                LoginIndexActivity.start(fragment.mContext, false)

                return
            }

            //是否正在加载
            if (fragment.mAdapterCase.loadMoreModule.isLoading) {
                return
            }

            //是否正在刷新
            val refreshLayout =
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            // A missing view or refresh layout counts as not refreshing.
            val isRefreshing = refreshLayout?.isRefreshing ?: false
            if (isRefreshing) {
                return
            }

            //获取关键词
            val keyword =
                fragment.view?.findViewById<EditText>(R.id.et_search)?.text.toString()

            //空值判断
            if (keyword.isEmpty()) {
                fragment.showToast(
                    fragment.view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit),
                    "请输入搜索内容"
                )
                return
            }

            //收起软键盘
            KeyboardUtil.hideSoftInput(fragment.view?.findViewById<EditText>(R.id.et_search))

            fragment.setSearchMode(false)
            val adapter = fragment.mAdapterCase
            // Emptying the adapter and setting page to 1 before loadList restarts paging from the
            // first page.
            adapter.setNewInstance(mutableListOf())
            //设置页码为1
            fragment.page = 1
            fragment.loadList()
        }
    }
}
