/*
 * Shows or hides a feature's VIP tip view according to the member's rights to that feature.
 */
package app.bazi.helper

import android.view.View
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.telmerel.sixjfkd.view.FuncTipsVipView

/**
 * 功能提示帮助类
 */
object FuncTipsHelper {

    /**
     * 设置功能提示
     */
    fun applyFuncTip(view: View?, funcEnum: FuncEnum, showAnyway: Boolean = false) {
        val checkFuncEquity = FuncSwitchUtils.checkMemberEquity(funcEnum)
        // Visible only when the right is missing and showAnyway is false; passing true hides the
        // view.
        val result = !checkFuncEquity && !showAnyway

        view?.visibility = if (result) View.VISIBLE else View.GONE

        if (!checkFuncEquity) {
            (view as? FuncTipsVipView)?.setFuncTipContent(funcEnum.value)
        }
    }
}
