/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target within
 * interval ms. A tap that gets through shows an HtmlParaphraseDialog on the fragment's mContext.
 * The dialog title is the model's animal and the body comes from WuXingUtils.getLunarBirthTip.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

class CSSimpleInfoFragmentClickListener7: View.OnClickListener{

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
            // target, or when target is Checkable. The time is stored first.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a TextView, or the cast throws.
                val targetView = target as TextView
                val context = fragment.mContext
                // The animal is read from fragment.mModel at tap time, so the dialog shows the
                // model's current value.
                val animal = fragment.mModel.animal
                val lunarBirthTip = WuXingUtils.getLunarBirthTip()

                val dialog = HtmlParaphraseDialog(context,  animal, lunarBirthTip)
                dialog!!.show()

            }


    }


}
