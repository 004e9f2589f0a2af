/*
 * Shows a month calendar drawn by PerpetualCalendarPainter with a year-and-month heading, and
 * under it the selected day's lunar date, zodiac year, year, month and day ganzhi, and lists of
 * suitable and avoided activities. selectedDate is the state the parts share. initView sets it
 * from the key_date argument, or to today when there is none. The calendar's change listener
 * replaces it whenever a day is checked, and the detail and holiday buttons read it when tapped.
 * showDayInfo computes all day text locally with the 6tail lunar library.
 */
package com.telmerel.sixjfkd.fragment

import android.os.Bundle
import android.widget.TextView
import app.bazi.helper.DateUtils2
import app.core.ui.nav.BaseFragment
import app.net.oss.upload.util.singleClick
import com.necer.calendar.NCalendar
import com.necer.enumeration.CheckModel
import com.nlf.calendar.Solar
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.HolidayTabActivity
import com.telmerel.sixjfkd.activity.PerpetualCalendarDateDetailActivity
import com.telmerel.sixjfkd.activity.SearchSizhuActivity
import com.telmerel.sixjfkd.view.PerpetualCalendarPainter
import org.jetbrains.anko.startActivity
import org.threeten.bp.LocalDate

/**
 * 万年历页：月历（PerpetualCalendarPainter 绘制农历、干支、节日与班休），下方是所选日的农历、干支与宜忌，
 * “查看详情”打开该日的万年历详情页，“节假日”打开所选日那一年的节假日，“四柱查询”打开按日期查四柱
 */
class PerpetualCalendarInfoFragment : BaseFragment() {

    /** 当前选中的日期 */
    private var selectedDate: LocalDate = LocalDate.now()

    override fun getLayoutId(): Int = R.layout.fragment_perpetual_calendar_info

    override fun initView() {
        val view = requireView()
        // key_date 形如 yyyy年MM月dd日；为空时取今天
        val keyDate = arguments?.getString("key_date") ?: ""
        // Both branches yield yyyy-MM-dd, the form that setDateInterval and LocalDate.parse below
        // take; 2024年03月05日 becomes 2024-03-05.
        val start = if (keyDate.isEmpty()) {
            DateUtils2.formatNow("yyyy-MM-dd")
        } else {
            DateUtils2.convertFormat(keyDate, "yyyy年MM月dd日", "yyyy-MM-dd")
        }

        val calendar = view.findViewById<NCalendar>(R.id.viewPerpetualCalendar)
        calendar.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED)
        calendar.setCalendarPainter(PerpetualCalendarPainter(mContext, calendar))
        // When localDate is null, meaning no day is checked, only the heading changes;
        // selectedDate and the day text stay as they were.
        calendar.setOnCalendarChangedListener { _, year, month, localDate, _ ->
            view.findViewById<TextView>(R.id.tvCalendarMonth).text = "${year}年${month}月"
            if (localDate != null) {
                selectedDate = localDate
                showDayInfo(localDate)
            }
        }
        calendar.setDateInterval("1902-01-01", "2099-12-31", start)
        // 先按打开日期填好月份与当日信息，日历回调到来时再更新
        selectedDate = LocalDate.parse(start)
        view.findViewById<TextView>(R.id.tvCalendarMonth).text = "${selectedDate.year}年${selectedDate.monthValue}月"
        showDayInfo(selectedDate)

        view.findViewById<TextView>(R.id.tvDayDetail).singleClick {
            // Turns the date back into the zero-padded key_date form, so 2024-03-05 becomes
            // 2024年03月05日.
            val date = String.format(
                "%d年%02d月%02d日", selectedDate.year, selectedDate.monthValue, selectedDate.dayOfMonth
            )
            PerpetualCalendarDateDetailActivity.start(mContext, date)
        }
        view.findViewById<TextView>(R.id.tvHoliday).singleClick {
            // GregorianCalendar months start at 0, hence monthValue - 1. The millis are for local
            // midnight of that day in the default time zone.
            val day = java.util.GregorianCalendar(selectedDate.year, selectedDate.monthValue - 1, selectedDate.dayOfMonth)
            HolidayTabActivity.start(mContext, day.timeInMillis)
        }
        view.findViewById<TextView>(R.id.tvSearchSiZhu).singleClick { mContext.startActivity<SearchSizhuActivity>() }
    }

    /** 由 6tail lunar 算出所选日的农历、干支与宜忌 */
    private fun showDayInfo(date: LocalDate) {
        val root = view ?: return
        val lunar = Solar.fromYmd(date.year, date.monthValue, date.dayOfMonth).lunar
        root.findViewById<TextView>(R.id.tvLunarDate).text =
            "农历${lunar.monthInChinese}月${lunar.dayInChinese}  ${lunar.yearShengXiao}年"
        root.findViewById<TextView>(R.id.tvGanZhi).text =
            "${lunar.yearInGanZhi}年 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日"
        // dayYi and dayJi are joined with single spaces; an empty list leaves only the 宜：or
        // 忌：label.
        root.findViewById<TextView>(R.id.tvDaySuitable).text = "宜：" + lunar.dayYi.joinToString(" ")
        root.findViewById<TextView>(R.id.tvDayAvoid).text = "忌：" + lunar.dayJi.joinToString(" ")
    }

    companion object {
        /**
         * date is expected as yyyy年MM月dd日, which initView converts; an empty string opens today.
         */
        fun newInstance(date: String): PerpetualCalendarInfoFragment {
            val fragment = PerpetualCalendarInfoFragment()
            fragment.arguments = Bundle().apply { putString("key_date", date) }
            return fragment
        }
    }
}
