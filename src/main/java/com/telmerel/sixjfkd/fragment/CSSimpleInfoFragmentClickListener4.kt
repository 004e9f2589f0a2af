/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target within
 * interval ms, and passes the fragment to CSSimpleInfoFragment.hideDetails.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class CSSimpleInfoFragmentClickListener4: View.OnClickListener{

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
            // target, or when target is Checkable. The new time is stored right away.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a TextView, or the cast throws.
                val targetView = target as TextView

                  // hideDetails is called on the class with this listener's fragment passed in.
                  CSSimpleInfoFragment.hideDetails(fragment)

            }


    }


}
