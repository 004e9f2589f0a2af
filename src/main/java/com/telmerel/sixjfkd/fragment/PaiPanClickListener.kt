/*
 * Throttles taps on targetView and, once a tap is accepted, checks login and input before the
 * fragment starts a function. Users who are not logged in are sent to LoginIndexActivity. For the
 * LIU_YAO plate type, liuYaoMethod decides which input is required, and a tip on tvFortuneTelling
 * names whatever is missing. Other plate types need a non-empty tvSelectDate. When these checks
 * pass, pendingFunc is set before anything starts, so the fragment's later calls know which
 * function was requested.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanMethod
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

class PaiPanClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val thatTimeMillis = System.currentTimeMillis()
        // 未到间隔时间，则不允许触发点击事件
        if (thatTimeMillis - ClickUtils.getLastClickTime(targetView) > intervalMillis
            || targetView is Checkable
        ) {
            // 设置最后一次点击时间
            ClickUtils.setLastClickTime(targetView, thatTimeMillis)
            (targetView as TextView)
            // 点击事件逻辑处理
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(fragment.contextOf())
            } else if (fragment.plateType == ComposingStickFragment.PlateType.LIU_YAO) {
                // NUMBER_ONE and NUMBER_TWO both need a non-empty number from
                // callReadLiuYaoNumber(). This check comes first, so an empty NUMBER_TWO entry
                // gets this tip rather than the three-digit one.
                if ((fragment.liuYaoMethod == LiuYaoPaiPanMethod.NUMBER_ONE
                            || fragment.liuYaoMethod == LiuYaoPaiPanMethod.NUMBER_TWO)
                    && fragment.callReadLiuYaoNumber().isEmpty()
                ) {
                    fragment.callShowTip(fragment.findCachedViewById(R.id.tvFortuneTelling) as TextView,"请输入起卦数字")
                } else if (fragment.liuYaoMethod == LiuYaoPaiPanMethod.ONLINE && fragment.getCoinTossCount() < 6) {
                    // ONLINE requires six coin tosses; with getCoinTossCount() at 5, this tip
                    // shows and nothing starts.
                    fragment.callShowTip(fragment.findCachedViewById(R.id.tvFortuneTelling) as TextView,"请点击铜钱完成六次摇卦")
                } else if (fragment.liuYaoMethod == LiuYaoPaiPanMethod.NUMBER_TWO && !fragment.isThreeDigitNumber()) {
                    fragment.callShowTip(fragment.findCachedViewById(R.id.tvFortuneTelling) as TextView,"请输入三位数字")
                } else {
                    fragment.pendingFunc = FuncEnum.FUNC_PAI_PAN_LIU_YAO
                    fragment.callStartFunc(fragment.pendingFunc)
                }
            } else {
                if ((fragment.findCachedViewById(R.id.tvSelectDate) as TextView).text.toString().isEmpty()) {
                    fragment.callShowTip(fragment.findCachedViewById(R.id.topBar) as QMUITopBarLayout,"请选择时间")
                } else {
                    fragment.pendingFunc = FuncEnum.FUNC_PAI_PAN_COUNT
                    // When FuncSwitchUtils.isShowFunc is false, onAdClosed() is called directly
                    // instead of callStartFuncWithCode(pendingFunc, 1); pendingFunc is already set
                    // in both cases.
                    if (FuncSwitchUtils.isShowFunc) {
                        fragment.callStartFuncWithCode(fragment.pendingFunc, 1)
                    } else {
                        fragment.onAdClosed()
                    }
                }
            }
        }
    }
}
