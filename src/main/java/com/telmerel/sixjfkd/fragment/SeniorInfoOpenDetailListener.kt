/*
 * Opens the ge ju detail screen on a throttled click, after two gates. Without FUNC_GE_JU member
 * equity it shows two example images instead. While f.isDayAdjusting() is true it does nothing.
 * Otherwise the screen is started from the fragment's key_id argument, or from the model's
 * solarTime when that id is missing or empty.
 */
package com.telmerel.sixjfkd.fragment

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CSGeJuDetailActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

class SeniorInfoOpenDetailListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A click passes when more than doubleTime ms have gone by since the last click recorded
        // for this view, or at any time for a Checkable view.
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, currentTime)
            val view = view as TextView

            //若无权限
            if (!FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_GE_JU)) {
                val list = arrayListOf(
                    R.mipmap.ic_senior_detail1,
                    R.mipmap.ic_senior_detail2
                )
                WuXingUtils.showExampleDialog(f.mContext, list)
                return
            }

            if (f.isDayAdjusting()) return
            var id = f.arguments?.getString("key_id") ?: ""
            if (TextUtils.isEmpty(id)) {
                val isSplitZiShi = f.arguments?.getBoolean("key_is_split_zi_shi", true)?:true
                CSGeJuDetailActivity.startBySolarTime(f.mContext, f.mModel.solarTime, isSplitZiShi)
            } else {
                CSGeJuDetailActivity.startById(f.mContext, id)
            }
        }
    }
}
