/*
 * Throttles clicks, then asks the fragment for a popup anchored to the tvMeiHuaMode view, passing
 * the method titles, that view's current text and a MeiHuaMethodSelector for the fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

internal class MeiHuaModeClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as TextView)
            // tvMeiHuaMode is looked up through findCachedViewById twice and cast to TextView each
            // time, and either cast throws if the lookup yields null or another view type.
            fragment.callShowDuanShiPopup(
                fragment.findCachedViewById(R.id.tvMeiHuaMode) as TextView,
                fragment.getMeiHuaMethodTitles(),
                (fragment.findCachedViewById(R.id.tvMeiHuaMode) as TextView).text.toString(),
                MeiHuaMethodSelector(fragment)
            )
        }
    }
}
