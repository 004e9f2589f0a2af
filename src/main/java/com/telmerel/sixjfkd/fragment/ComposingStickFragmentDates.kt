/*
 * Opens the shared DateTimeSelectDialog for three inputs: the BaZi birth time and the LiuYao and
 * MeiHua casting times. A birth-time choice updates calendarType, DST, birthDate, the tab and the
 * label, then resets solar time to the birth time and queries it again. The casting pickers always
 * open as Gregorian without DST and only convert the chosen yyyy-MM-dd HH:mm string to
 * milliseconds with DATE_FORMAT.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.DateTimeSelectDialog
import java.text.SimpleDateFormat
import java.util.Locale

/*
 * 排盘页的日期选择（八字出生时间、六爻/梅花时间起卦）：ComposingStickFragment.initView() 调用 initDateListeners()。
 */

fun ComposingStickFragment.initDateListeners() {
    val tvSelectDate = findCachedViewById(R.id.tvSelectDate) as TextView
    tvSelectDate.setOnClickListener(BirthDatePickerClickListener(tvSelectDate, ComposingStickFragment.CLICK_INTERVAL, this))
    val tvLiuYaoDate = findCachedViewById(R.id.tvLiuYaoDate) as TextView
    tvLiuYaoDate.setOnClickListener(DatePickerClickListener(tvLiuYaoDate, ComposingStickFragment.CLICK_INTERVAL, this))
    val tvMeiHuaDate = findCachedViewById(R.id.tvMeiHuaDate) as TextView
    tvMeiHuaDate.setOnClickListener(MeiHuaDateClickListener(tvMeiHuaDate, ComposingStickFragment.CLICK_INTERVAL, this))
}

/** 八字出生时间：公历/农历/四柱 */
fun ComposingStickFragment.callShowBirthDatePicker() {
    val dialog = DateTimeSelectDialog(contextOf(), calendarType, birthDate, isDst)
    dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
        // Cancel only re-syncs the tab to the stored calendarType. The birth data is untouched.
        override fun onClickCancel() {
            (findCachedViewById(R.id.tabCalendarType) as SegmentTabLayout).currentTab = calendarType
        }

        override fun onDateSelect(cType: Int, selectDate: String, dateDesc: String, isDstSelected: Boolean) {
            isDst = isDstSelected
            calendarType = cType
            (findCachedViewById(R.id.tabCalendarType) as SegmentTabLayout).currentTab = calendarType
            (findCachedViewById(R.id.tvSelectDate) as TextView).text = dateDesc
            birthDate = selectDate
            // updateDisplay runs before reloadData, so solarTime falls back to the new birthDate
            // if the query is skipped or fails.
            updateDisplay()
            reloadData()
        }
    })
    dialog.show()
}

/** 六爻时间起卦的时间 */
fun ComposingStickFragment.callShowLiuYaoDatePicker() {
    val dialog = DateTimeSelectDialog(contextOf(), 0, DATE_FORMAT.format(liuYaoTime), false)
    dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
        override fun onClickCancel() {
        }

        override fun onDateSelect(cType: Int, selectDate: String, dateDesc: String, isDstSelected: Boolean) {
            // The format stops at minutes, so the stored time has zero seconds.
            liuYaoTime = DATE_FORMAT.parse(selectDate)?.time ?: liuYaoTime
            (findCachedViewById(R.id.tvLiuYaoDate) as TextView).text = dateDesc
        }
    })
    dialog.show()
}

/** 梅花时间起卦的时间 */
fun ComposingStickFragment.callShowMeiHuaDateDialog() {
    val dialog = DateTimeSelectDialog(contextOf(), 0, DATE_FORMAT.format(meiHuaTime), false)
    dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
        override fun onClickCancel() {
        }

        override fun onDateSelect(cType: Int, selectDate: String, dateDesc: String, isDstSelected: Boolean) {
            meiHuaTime = DATE_FORMAT.parse(selectDate)?.time ?: meiHuaTime
            (findCachedViewById(R.id.tvMeiHuaDate) as TextView).text = dateDesc
        }
    })
    dialog.show()
}

/**
 * One SimpleDateFormat instance serves both pickers. The class is not thread-safe, so its calls
 * should stay on one thread.
 */
private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
