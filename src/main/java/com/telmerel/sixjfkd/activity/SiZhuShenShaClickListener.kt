/*
 * Ignores clicks that follow the last accepted one too closely and routes the others to
 * SetCSSeniorActivity.onRuleSwitchClicked for the SiZhuShenSha rule switch.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

/**
 * 防止快速点击
 *
 */
class SiZhuShenShaClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // The test is strict, so with interval 400 and a last click at 1000, a click at 1400 is
        // dropped and one at 1401 passes; Checkable views always pass.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // The button is looked up by id on each click, and the switch value is null when no
            // switch data exists.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckSiZhuShenSha),
                SetCSSeniorActivity.getSwitchData(activity)?.majorSiZhuShenSha,
                SiZhuShenShaSubscribe(
                    activity
                )
            )

        }
    }

}
