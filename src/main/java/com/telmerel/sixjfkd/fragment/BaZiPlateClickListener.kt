/*
 * Throttles clicks on a tab and, when one passes, switches the fragment to the BA_ZI plate.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.view.PaiPanTabView

internal class BaZiPlateClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable views skip the throttle. Otherwise, with interval 500, a last accepted click
        // at 1000 and now 1300, the elapsed 300 is not above 500, so the click is dropped.
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as PaiPanTabView)
            fragment.switchPlateType(ComposingStickFragment.PlateType.BA_ZI)
        }
    }
}
