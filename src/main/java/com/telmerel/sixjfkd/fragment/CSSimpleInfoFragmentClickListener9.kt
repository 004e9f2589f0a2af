/*
 * Handles a tap on a view of CSSimpleInfoFragment, dropping repeat taps on the same target within
 * interval ms. A tap that gets through flips the fragment's selected flag and then calls
 * updateRemarkViews.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class CSSimpleInfoFragmentClickListener9: View.OnClickListener{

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
            // A tap passes when more than interval ms have gone by, or when target is Checkable.
            // Dropped taps leave the flag as it is.
            if ((currentTime - ClickUtils.getLastClickTime(target)) > interval|| target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTime)
                // Requires target to be a TextView, or the cast throws.
                val targetView = target as TextView

                  // Reads the current flag and writes its negation, so true becomes false and
                  // false becomes true.
                  CSSimpleInfoFragment.updateSelected(fragment, !CSSimpleInfoFragment.getSelected(fragment))

                  // updateRemarkViews runs only after the flag has been written.
                  fragment.updateRemarkViews()

            }


    }


}
