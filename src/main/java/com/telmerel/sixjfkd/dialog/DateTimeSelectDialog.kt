/*
 * A bottom sheet for choosing a birth date and time in solar, lunar or four-pillar form; it always
 * reports a solar date string, a display text and the DST switch state. The solar tab uses the
 * library's DatimeWheelLayout, limited to the year range. The lunar tab uses a five-wheel layout
 * whose year, month and day models are built on a background thread with the lunar calendar
 * library. The four-pillar tab opens a separate dialog. A lunar selection works only after that
 * build has assigned listLunarCalendar.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.bazi.helper.DateUtils2
import app.ui.popup.BaseBottomSheetDialog
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import com.nlf.calendar.Lunar
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LunarCalendarModel
import com.telmerel.sixjfkd.view.lunarcalender.LunarCalenderWheelLayout
import org.jetbrains.anko.runOnUiThread
import java.util.Calendar

/**
 * 出生日期时间选择：公历、农历滚轮，四柱反查日期，也可手动输入 yyyyMMddHHmm。
 * calendarType / mTypePosition：0 公历，1 农历，2 四柱；mType 为可选年份范围：1 八字（1924-2090），2 紫微（1941-2050）。
 * 选中结果统一以公历 "yyyy-MM-dd HH:mm" 回调。
 */
class DateTimeSelectDialog(
    val mContext: Context,
    calendarType: Int,
    private val date: String,
    private val isDst: Boolean,
    private val isShowInput: Boolean = true,
    val mType: Int = 1
) : BaseBottomSheetDialog(mContext) {

    interface IOnDateSelectListener {
        fun onDateSelect(type: Int, date: String, showDate: String, isDST: Boolean)
        fun onClickCancel() {}
    }

    var mListener: IOnDateSelectListener? = null
    /**
     * The tab shown now; the select methods report the same numbers 0, 1 and 2 as their type.
     */
    var mTypePosition: Int = calendarType

    /** 农历滚轮数据：年 -> 月 -> 日，日的 time 为对应公历 yyyy-MM-dd */
    private var listLunarCalendar: List<LunarCalendarModel> = emptyList()

    /**
     * Any mType other than 2 uses the 1924–2090 range.
     */
    private val startYear get() = if (mType == 2) 1941 else 1924
    private val endYear get() = if (mType == 2) 2050 else 2090

    fun setOnDateSelectListener(listener: IOnDateSelectListener) {
        mListener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_date_time_select

    override fun initView() {
        val wheelDateTime = findViewById<DatimeWheelLayout>(R.id.wheelDateTime)
        wheelDateTime.setDateMode(DateMode.YEAR_MONTH_DAY)
        wheelDateTime.setTimeMode(TimeMode.HOUR_24_NO_SECOND)
        wheelDateTime.setDateLabel("年", "月", "日")
        wheelDateTime.setTimeLabel("时", "分", "")
        // The solar bounds are slightly narrower than whole years: the 八字 range starts on
        // 1924-01-02 and the 紫微 range ends on 2050-12-30. The passed date is preselected.
        wheelDateTime.setRange(
            datime(if (mType == 2) "1941-01-01 00:00" else "1924-01-02 00:00"),
            datime(if (mType == 2) "2050-12-30 23:59" else "2090-12-31 23:59"),
            datime(date)
        )
        findViewById<SwitchCompat>(R.id.switchDST).isChecked = isDst
        findViewById<LinearLayout>(R.id.llInput).visibility = if (isShowInput) View.VISIBLE else View.GONE

        val ivCancel = findViewById<ImageView>(R.id.ivCancel)
        ivCancel.setOnClickListener(DateTimeSelectDialogClick1(ivCancel, 400L, this))
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener(DateTimeSelectDialogClick2(tvConfirm, 400L, this))
        val tvToday = findViewById<TextView>(R.id.tvToday)
        tvToday.setOnClickListener(DateTimeSelectDialogClick3(tvToday, 400L, this))
        val tvInputConfirm = findViewById<TextView>(R.id.tvInputConfirm)
        tvInputConfirm.setOnClickListener(DateTimeSelectDialogClick4(tvInputConfirm, 400L, this))

        val tabType = findViewById<SegmentTabLayout>(R.id.tabDateType)
        tabType.setTabData(arrayOf("公历", "农历", "四柱"))
        tabType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                showType(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // Set after the listener is attached. showType is then called directly, so the views match
        // the starting tab whether or not assigning currentTab fires the listener.
        tabType.currentTab = mTypePosition
        showType(mTypePosition)
        loadLunarData()
    }

    private fun showType(position: Int) {
        mTypePosition = position
        // On tab 2 both wheels are hidden.
        findViewById<DatimeWheelLayout>(R.id.wheelDateTime).visibility = if (position == 0) View.VISIBLE else View.GONE
        findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).visibility = if (position == 1) View.VISIBLE else View.GONE
        // 四柱没有“今天”
        findViewById<TextView>(R.id.tvToday).visibility = if (position == 2) View.INVISIBLE else View.VISIBLE
    }

    /** 在后台按 6tail 农历生成年月日列表，完成后回到主线程填充农历滚轮 */
    private fun loadLunarData() {
        findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).loadingView.visibility = View.VISIBLE
        // The year loop covers startYear..endYear inclusive, for example 167 lunar years for the
        // 八字 range, so the build runs off the main thread.
        Thread {
            // 日名“初一”…“三十”：农历 2023 年二月是大月
            val dayNames = (1..30).map { Lunar.fromYmd(2023, 2, it).dayInChinese }
            val list = ArrayList<LunarCalendarModel>()
            for (year in startYear..endYear) {
                val yearModel = LunarCalendarModel()
                // yearInChinese writes zero as 零, which is replaced with 〇 before 年 is appended.
                yearModel.lunarValue = Lunar.fromYmd(year, 1, 1).yearInChinese.replace("零", "〇") + "年"
                for (month in LunarYear.fromYear(year).monthsInYear) {
                    val monthModel = LunarCalendarModel()
                    // 闰月的 month 为负数，月名带“闰”
                    monthModel.lunarValue = Lunar.fromYmd(year, month.month, 1).monthInChinese + "月"
                    for (day in 1..month.dayCount) {
                        val dayModel = LunarCalendarModel()
                        dayModel.lunarValue = dayNames[day - 1]
                        // Each day's solar date is the month's first Julian day plus the day
                        // offset; for day 3 that is firstJulianDay + 2, formatted by toYmd.
                        dayModel.time = Solar.fromJulianDay(month.firstJulianDay + day - 1).toYmd()
                        monthModel.dataList.add(dayModel)
                    }
                    yearModel.dataList.add(monthModel)
                }
                list.add(yearModel)
            }
            // Assigned on the worker thread before the main-thread handler runs; until then
            // setLunarCalenderSelectData returns without a callback.
            listLunarCalendar = list
            // The handler receives this dialog and the finished list on the main thread.
            mContext.runOnUiThread(DateTimeSelectDialogLunarLoaded(this, list))
        }.start()
    }

    fun hideLoading() {
        findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).loadingView.visibility = View.GONE
    }

    /** 农历滚轮定位到传入的日期（无法解析时为今天） */
    fun setDefaultDate() {
        setLunarDefault(calendarOf(date))
    }

    /** 农历滚轮回到当前时间 */
    fun setTodayDate() {
        setLunarDefault(Calendar.getInstance())
    }

    private fun setLunarDefault(calendar: Calendar) {
        // Converts the solar calendar to its lunar date and builds the labels in the form the
        // wheels use. Hour and minute are not padded, so 9:05 becomes "9点" and "5分".
        val lunar = Solar.fromCalendar(calendar).lunar
        findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setDefaultValue(
            lunar.yearInChinese.replace("零", "〇") + "年", lunar.monthInChinese + "月", lunar.dayInChinese,
            "${calendar.get(Calendar.HOUR_OF_DAY)}点", "${calendar.get(Calendar.MINUTE)}分"
        )
    }

    /** 公历滚轮的选中结果 */
    fun setCalenderSelectData() {
        val wheel = findViewById<DatimeWheelLayout>(R.id.wheelDateTime)
        // For 1990-03-07 08:05 this gives "1990-03-07 08:05", shown as "1990年03月07日 08:05".
        val selected = String.format(
            "%04d-%02d-%02d %02d:%02d", wheel.selectedYear, wheel.selectedMonth, wheel.selectedDay,
            wheel.selectedHour, wheel.selectedMinute
        )
        val show = DateUtils2.convertFormat(selected, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
        mListener?.onDateSelect(0, selected, show, findViewById<SwitchCompat>(R.id.switchDST).isChecked)
        dismiss()
    }

    /** 农历滚轮的选中结果，换算成公历回调 */
    fun setLunarCalenderSelectData() {
        if (listLunarCalendar.isEmpty()) return
        val wheel = findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
        // The first three wheels hold year, month and day models; only the day model's time
        // carries the solar date used in the result.
        val year = wheel.firstWheelView.getCurrentItem<LunarCalendarModel>()
        val month = wheel.secondWheelView.getCurrentItem<LunarCalendarModel>()
        val day = wheel.thirdWheelView.getCurrentItem<LunarCalendarModel>()
        // Hour and minute come from wheel positions, so positions 9 and 5 format as "09:05".
        val hour = wheel.fourthWheelView.currentPosition
        val minute = wheel.fifthWheelView.currentPosition
        // A day whose time is "1990-03-07", at positions 9 and 5, gives "1990-03-07 09:05"; show
        // joins the lunar labels instead.
        val selected = String.format("%s %02d:%02d", day.time, hour, minute)
        val show = String.format("%s%s%s %02d:%02d", year.lunarValue, month.lunarValue, day.lunarValue, hour, minute)
        mListener?.onDateSelect(1, selected, show, findViewById<SwitchCompat>(R.id.switchDST).isChecked)
        dismiss()
    }

    /** 四柱：打开四柱选择，按八字反查到的日期回调 */
    fun getDateOnSiZhu() {
        val dialog = SiZhuSelectDialog(mContext)
        dialog.setOnDateSelectListener(object : SiZhuSelectDialog.IOnDateSelectListener {
            override fun onDateSelect(date: String, baZi: String) {
                // The four-pillar dialog's date is passed on unchanged, with the pillar text as
                // the display text.
                mListener?.onDateSelect(2, date, baZi, findViewById<SwitchCompat>(R.id.switchDST).isChecked)
                // Closes this date dialog, not the four-pillar dialog.
                this@DateTimeSelectDialog.dismiss()
            }
        })
        dialog.show()
    }

    /** 解析失败时为当前时间 */
    private fun calendarOf(text: String): Calendar = DateUtils2.parseCalendar(text, "yyyy-MM-dd HH:mm")

    /**
     * Used both for the range bounds and for the preselected date.
     */
    private fun datime(text: String): DatimeEntity = DatimeEntity.target(calendarOf(text))
}
