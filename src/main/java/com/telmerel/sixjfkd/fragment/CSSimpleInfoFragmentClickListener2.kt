/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target within
 * interval ms, and opens WebActivity by calling its start with the fragment's mContext and the
 * argument 1.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.WebActivity

class CSSimpleInfoFragmentClickListener2: View.OnClickListener{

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
            // A tap passes when more than interval ms separate it from the stored time. With
            // interval 500 and a stored time of 2000, a tap at 2300 is dropped. Checkable targets
            // are never throttled.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a TextView, or the cast throws.
                val targetView = target as TextView
                val context = fragment.mContext
                WebActivity.start(context, 1)

            }


    }


}
