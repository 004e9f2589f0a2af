/*
 * Throttles clicks on an image, then hands the fragment's context, a tip key and an
 * OpenActivityAction for the fragment to WuXingUtils.checkTipThenRun.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils

internal class GameTipsClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as ImageView)
            // The timestamp is read and written for targetView, not for the view argument passed
            // to onClick.
            WuXingUtils.checkTipThenRun(
                fragment.contextOf(),
                "key_game_tips_wylq",
                OpenActivityAction(fragment)
            )
        }
    }
}
