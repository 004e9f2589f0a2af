/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target within
 * interval ms. A tap that gets through shows an HtmlParaphraseDialog built on the fragment's
 * mContext. The dialog has a fixed title and takes its body from WuXingUtils.getWuXingTip.
 */
package com.telmerel.sixjfkd.fragment

import app.bazi.core.helper.getWuXingTip
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

class CSSimpleInfoFragmentClickListener6: View.OnClickListener{

    private val target:View
    private val interval:Long
    private val fragment:CSSimpleInfoFragment


    constructor(target: View, interval: Long, fragment: CSSimpleInfoFragment) {
        this.target = target
        this.interval = interval
        this.fragment = fragment

    }

    override fun onClick(v: View?) {



            val currentTime = System.currentTimeMillis()
            // A tap passes when more than interval ms have gone by since the time stored for
            // target, or when target is Checkable. The time is stored before the dialog is built.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a TextView, or the cast throws.
                val targetView = target as TextView
                val context = fragment.mContext
                // The tip is fetched again on each tap that gets through, not cached in this
                // listener.
                val wuXingTip = WuXingUtils.getWuXingTip()

                // The second argument is the title literal and the third is the tip text.
                val dialog = HtmlParaphraseDialog(context,  "五行智能系统", wuXingTip)
                dialog!!.show()

            }


    }


}
