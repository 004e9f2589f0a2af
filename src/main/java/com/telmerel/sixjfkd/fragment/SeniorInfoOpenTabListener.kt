/*
 * Opens IntelligentSiZhuSeniorTabActivity on a throttled click and hands it f.mAdapterBasic1.data
 * serialized to JSON. It first requires FUNC_SMART_FOUR_PILLARS equity and shows three example
 * images otherwise. It then skips the click while the day is being adjusted.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.IntelligentSiZhuSeniorTabActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

class SeniorInfoOpenTabListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, currentTime)
            val view = view as TextView

            //若无权限
            if (!FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_SMART_FOUR_PILLARS)) {
                val list = arrayListOf(
                    R.mipmap.ic_sz_senior_example1,
                    R.mipmap.ic_sz_senior_example2,
                    R.mipmap.ic_sz_senior_example3
                )
                WuXingUtils.showExampleDialog(f.mContext, list)
                return
            }

            if (f.isDayAdjusting()) return

            // The adapter data is passed as a JSON string, so the activity gets a copy of the list
            // as it was at click time.
            val gson = Gson()
            val jsonStr = gson.toJson(f.mAdapterBasic1.data)
            IntelligentSiZhuSeniorTabActivity.start(f.mContext, jsonStr)
        }
    }
}
