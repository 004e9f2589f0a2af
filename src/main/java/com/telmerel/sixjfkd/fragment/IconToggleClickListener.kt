/*
 * On a throttled tap, flips the selected state of the iconVisible button in the fragment's view,
 * then has the fragment refresh the icon.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

/**
 * 切换 iconVisible 按钮的选中状态并刷新图标。
 */
internal class IconToggleClickListener(
    private val targetView: View,
    private val minIntervalMillis: Long,
    private val fragment: PersonalCalendarFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(targetView)

        if (now - last > minIntervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, now)
            val image = targetView as QMUIAlphaImageButton
            // The toggled button is looked up by id in the fragment's view rather than taken from
            // targetView. requireView throws if the fragment has no view.
            val iconVisible = fragment.requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible)
            iconVisible.isSelected = !iconVisible.isSelected
            PersonalCalendarFragment.refreshIconState(fragment)
        }
    }
}
