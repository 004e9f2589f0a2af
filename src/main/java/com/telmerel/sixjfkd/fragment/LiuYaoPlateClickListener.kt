/*
 * Throttles clicks on a tab and, when one passes, switches the fragment to the LIU_YAO plate; only
 * the plate type differs from BaZiPlateClickListener.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.view.PaiPanTabView

internal class LiuYaoPlateClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // The interval is measured from the last time recorded for targetView through the
        // setLastClickTime call below.
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as PaiPanTabView)
            fragment.switchPlateType(ComposingStickFragment.PlateType.LIU_YAO)
        }
    }
}
