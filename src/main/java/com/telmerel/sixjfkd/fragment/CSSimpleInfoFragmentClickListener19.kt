/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target that
 * come within the interval. When a tap gets through, it records the tap time through ClickUtils
 * and checks the fragment's mActivity. If that is a ComposingStickDetailTabActivity it calls
 * toDateTimeActivity on it, and otherwise it shows a short toast.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.Toast
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity

class CSSimpleInfoFragmentClickListener19: View.OnClickListener{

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
            // A tap passes only when more than interval ms have gone by since the last time stored
            // for target. With interval 500 and the last time at 1000, a tap at 1400 is dropped, a
            // tap at 1500 is dropped too because the test is strictly greater, and a tap at 1600
            // passes. Checkable targets always pass.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                // The time is stored before the action runs, so later taps measure from this one.
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a QMUIAlphaImageButton, or the cast throws.
                val targetView = target as QMUIAlphaImageButton

                if (fragment.mActivity is ComposingStickDetailTabActivity){
                    (fragment.mActivity as ComposingStickDetailTabActivity).toDateTimeActivity()

                }else{
                    // requireActivity throws IllegalStateException if the fragment is not
                    // attached.
                    val toast = Toast.makeText(fragment.requireActivity(), "修改时间失败，请重试", Toast.LENGTH_SHORT)
                    toast.show()

                }



            }

    }

}
