/*
 * Runs a case search from the search bar of ComposingStickCaseListFragment. After the click
 * throttle it requires login and refuses to start while a page load or pull refresh is running. It
 * then restarts the list from page 1.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.core.util.hideKeyboard

class CaseSearchClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ComposingStickCaseListFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minInterval; checkable views always pass
        if (now - ClickUtils.getLastClickTime(target) > minInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, now)
            if (UserManager.getInstance().isLogin) {
                val adapter = fragment.mAdapterCase
                // While load-more or the pull refresh is running, the click just returns. Its time
                // is already recorded, so the throttle still counts it.
                if (adapter.loadMoreModule.isLoading) return
                if (fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) return
                val keywords = fragment.requireView().findViewById<EditText>(R.id.et_search).text.toString()
                // Empty text shows a tip and leaves the list unchanged. The text is not trimmed,
                // so a box holding only spaces passes this check.
                if (keywords.isEmpty()) {
                    fragment.showInfoTip(fragment.requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "请输入搜索内容")
                    return
                }
                fragment.requireView().findViewById<EditText>(R.id.et_search).hideKeyboard()
                fragment.toggleSearchBar(false)

                // The list is emptied and page is set to 1 before loadCaseList is called, so the
                // load starts from the first page.
                adapter.setList(ArrayList())
                fragment.page = 1
                fragment.loadCaseList()
            } else {
                // A logged-out user is sent to the login page, and nothing in the fragment
                // changes.
                LoginIndexActivity.start(fragment.mContext, false)
            }
        }
    }
}
