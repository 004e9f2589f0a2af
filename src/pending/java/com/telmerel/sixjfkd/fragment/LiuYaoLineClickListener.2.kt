package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.view.LiuYaoLineSelectView

class LiuYaoLineClickListener(
    target: View,
    interval: Long,
    fragment: ComposingStickFragment,
    tvYao: LiuYaoLineSelectView
) : View.OnClickListener {
    private val fragment: ComposingStickFragment = fragment
    private val tvYao: LiuYaoLineSelectView = tvYao
    private val target: View = target
    private val interval: Long = interval
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.lastClickTime(target)
        // Same debounce as the other listeners: more than interval ms since the last accepted
        // click, or a Checkable target.
        if (currentClickTime - lastClickTime > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            // The popup gets this line's current text and a YaoTextSetter bound to the same view,
            // so the choice is written back to the line that was tapped.
            ComposingStickFragment.callShowMeiHuaSelectPopup(fragment, tvYao, tvYao.getYaoText(), YaoTextSetter(tvYao))
        }
    }
}
