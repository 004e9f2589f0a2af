/*
 * Limits the calendar's selectable range to the span from date to 2099-12-31, selects dateSel,
 * then jumps to dateSel after a 500 ms suspension.
 */
package com.telmerel.sixjfkd.fragment

import com.necer.calendar.NCalendar
import com.telmerel.sixjfkd.R
import kotlinx.coroutines.delay

/**
 * 初始化并默认选择日期：设置可选区间，延迟后跳转到选中日期。
 */
internal suspend fun PersonalCalendarFragment.initCalendarDates(date: String, dateSel: String) {
    val calendar = view?.findViewById<NCalendar>(R.id.viewPersonCalendar)
    calendar?.setDateInterval(
        date,
        "2099-12-31",
        dateSel
    )
    delay(500)
    // The view is looked up again after the delay, so nothing happens if the fragment's view is
    // gone by then.
    view?.findViewById<NCalendar>(R.id.viewPersonCalendar)?.jumpDate(dateSel)
}
