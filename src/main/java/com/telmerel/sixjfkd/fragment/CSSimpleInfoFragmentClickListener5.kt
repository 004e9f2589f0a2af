/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target within
 * interval ms, and calls SiLingSetListActivity.start with the fragment's mContext.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.SiLingSetListActivity

class CSSimpleInfoFragmentClickListener5: View.OnClickListener{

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
            // A tap passes when more than interval ms have gone by. With interval 1000 and a
            // stored time of 5000, taps up to and including 6000 are dropped. Checkable targets
            // always pass.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a TextView, or the cast throws.
                val targetView = target as TextView
                val context = fragment.mContext
                SiLingSetListActivity.start(context)

            }


    }


}
