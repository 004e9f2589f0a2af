/*
 * Throttles clicks and then asks the fragment to show a select popup for lineView, seeded with
 * that view's current yaoText.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.view.LiuYaoLineSelectView

internal class LiuYaoLineClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment,
    private val lineView: LiuYaoLineSelectView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as LiuYaoLineSelectView)
            // targetView only drives the throttle, while the popup gets lineView, its yaoText and
            // a YaoTextSetter wrapping lineView, so the two views need not be the same object.
            fragment.callShowLiuYaoSelectPopup(
                this.lineView,
                this.lineView.yaoText,
                YaoTextSetter(this.lineView)
            )
        }
    }
}
