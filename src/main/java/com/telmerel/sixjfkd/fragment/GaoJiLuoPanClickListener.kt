/*
 * Click listener that throttles repeated taps on target, then records FUNC_GAO_JI_LUO_PAN as the
 * fragment's pending function and starts it with code 1.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.util.FuncEnum

class GaoJiLuoPanClickListener(
    target: View,
    interval: Long,
    fragment: ComposingStickFragment
) : View.OnClickListener {
    private val fragment: ComposingStickFragment = fragment
    private val target: View = target
    private val interval: Long = interval
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // Elapsed time must exceed interval: with interval 500 and a last click at 1000, a click
        // at 1400 is ignored; Checkable targets always pass.
        if (currentClickTime - lastClickTime > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            fragment.pendingFunc = FuncEnum.FUNC_GAO_JI_LUO_PAN
            fragment.callStartFuncWithCode(fragment.pendingFunc, 1)
        }
    }
}
