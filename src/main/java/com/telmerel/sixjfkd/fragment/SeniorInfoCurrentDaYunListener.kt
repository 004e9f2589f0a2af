/*
 * Moves the fragment to the current da yun period on a throttled click, passing the index it finds
 * to onDaYunSelected with true.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils

class SeniorInfoCurrentDaYunListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, currentTime)
            val view = view as ImageView
            var nowYearPosition = 0
            // Keeps the last index whose daYunYear is at or before the current year. For example,
            // years 2001, 2011 and 2021 in 2024 give 2. An empty list leaves 0.
            f.mModel.daYunYearMap.forEachIndexed { index, daYunYearMapModel ->
                if (DateUtils2.currentYear() >= daYunYearMapModel.daYunYear) {
                    nowYearPosition = index
                }
            }
            f.onDaYunSelected(nowYearPosition, true)
        }
    }
}
