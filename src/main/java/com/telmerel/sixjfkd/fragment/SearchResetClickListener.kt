/*
 * Debounces clicks that clear the case search and reload the list. A click does nothing while a
 * load-more or pull refresh is running; otherwise it hides the keyboard, updates the search bar,
 * empties the adapter and reloads.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils
import app.core.util.hideKeyboard

class SearchResetClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ComposingStickCaseListFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minInterval; checkable views always pass
        if (now - ClickUtils.getLastClickTime(target) > minInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, now)
            val adapter = fragment.mAdapterCase
            // The timestamp is saved before these early returns, so a click blocked by a busy list
            // still starts a new minInterval wait.
            if (adapter.loadMoreModule.isLoading) return
            // requireView throws if the fragment has no view, so this listener must only fire
            // while that view exists.
            if (fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) return

            fragment.requireView().findViewById<EditText>(R.id.et_search).hideKeyboard()
            fragment.toggleSearchBar(true)

            // The adapter is emptied and page is set to 1 before loadCaseList runs, so the list
            // reloads from an empty state.
            adapter.setList(ArrayList())
            fragment.page = 1
            fragment.loadCaseList()
        }
    }
}
