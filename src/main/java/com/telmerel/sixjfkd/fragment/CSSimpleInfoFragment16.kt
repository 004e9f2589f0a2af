/*
 * Click listener that ignores rapid repeat taps and asks the host activity to show its address
 * dialog when that host is a ComposingStickDetailTabActivity. For any other host it shows a short
 * failure toast instead.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import app.net.oss.upload.util.ClickUtils

/**
 * 点击事件处理器16 - 防重复点击，修改地址；宿主不是 ComposingStickDetailTabActivity 时提示失败
 */
class CSSimpleInfoFragment16(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val qmuiAlphaImageButton = clickedView as QMUIAlphaImageButton
            // Any other host, including a null mActivity, takes the else branch, because an is
            // check is false for null.
            if (fragment.mActivity is ComposingStickDetailTabActivity) {
                (fragment.mActivity as ComposingStickDetailTabActivity).showAddressDialog()
            } else {
                // requireActivity() throws IllegalStateException if the fragment is not attached.
                Toast.makeText(fragment.requireActivity(), "修改地址失败，请重试", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
