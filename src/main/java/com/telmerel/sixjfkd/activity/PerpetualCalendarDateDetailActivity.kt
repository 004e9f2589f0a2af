/*
 * Shows the almanac details for a single date, read from the "key_date" extra in the yyyy年MM月dd日
 * pattern, or today when the extra is absent. init sets up the views and then sends two GET
 * requests for that date. The day request fills the text cells through bindDetail. The hour
 * request feeds the same list to a 12-column grid adapter and a horizontal row adapter. After the
 * hour list arrives, and on every TAG_HOUR_CHANGE event, the current clock hour is matched against
 * each item's timeRange so the matching slot is selected and scrolled into view.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.PerpetualCalendarHourAdapter
import app.ui.adapter.PerpetualCalendarHourAdapter2
import app.bazi.helper.LunarConverter
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourResp
import com.telmerel.sixjfkd.entity.PerpetualCalendarModel
import com.telmerel.sixjfkd.entity.PerpetualCalendarResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_perpetual_calendar_date_detail.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class PerpetualCalendarDateDetailActivity : AdActivity() {

    /**
     * The same pattern formats the default date and is used by both loaders to parse dateString,
     * so callers of start must pass dates in exactly this form.
     */
    private val datePattern = "yyyy年MM月dd日"
    /**
     * Set once in init before either loader runs; each loader re-parses it rather than caching a
     * Calendar.
     */
    private var dateString = ""

    /**
     * Assigned only in setupTimeGrid; onHourResponse and updateCurrentHourHighlight read it, so it
     * must be set before any hour response or hour-change event arrives.
     */
    private lateinit var gridAdapter: PerpetualCalendarHourAdapter2
    private lateinit var rowAdapter: PerpetualCalendarHourAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_perpetual_calendar_date_detail
    }

    override fun init() {
        topBar.setTitle("日期详细信息")
        val backButton: View = topBar.addLeftBackImageButton()
        // 400ms 内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms have passed since the last accepted click on
            // this view, or if the view is Checkable. With the last accepted click at 1000 and a
            // new one at 1300, the gap is 300, so it is ignored and the stored time stays 1000; a
            // click at 1401 then passes.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        // 获取日期； 没有传参的话默认使用当天日期
        dateString = intent.getStringExtra("key_date")?:DateUtils2.formatNow(datePattern)
        updateTrigramVisibility()
        //28星底部加下划线
        tvCell64Trigram.paintFlags = tvCell64Trigram.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvCell28Star.paintFlags = tvCell28Star.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Both adapters are created before the requests start because the response callbacks call
        // setList on them.
        setupTimeGrid()
        setupHourRow()
        setupClickListeners()
        loadTodayDetail()
        loadHourList()
    }

    fun updateTrigramVisibility() {
        val shouldShowXingXiu = FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_XING_XIU)
        // 两者都为 true 才显示，任意一个为 false 则隐藏
        row28Star64Trigram.visibility = if (shouldShowXingXiu && FuncSwitchUtils.checkMemberEquity(FuncEnum.FUNC_LIU_SHI_SI_GUA)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    fun setupTimeGrid() {
        gridAdapter = PerpetualCalendarHourAdapter2()
        // Each grid row holds 12 hour items, so a list of more than 12 wraps onto further rows.
        rvTimeData.layoutManager = GridLayoutManager(mContext, 12)
        rvTimeData.adapter = gridAdapter
    }

    fun setupHourRow() {
        rowAdapter = PerpetualCalendarHourAdapter()
        rvTime.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvTime.adapter = rowAdapter
    }


    fun loadHourList() {
        val c  = DateUtils2.parseCalendar(dateString,datePattern )
        // Calendar.MONTH is zero-based, so the month is sent plus one: a March date gives 2 + 1 =
        // 3. The error branch only shows a toast and leaves both lists as they were.
        RxHttp.get("api/baZi/getPerpetualCalendarHourList")
            .add("appid", "YOUR_APP_ID")
            .add("year", c[Calendar.YEAR])
            .add("month", c[Calendar.MONTH] + 1)
            .add("day", c[Calendar.DAY_OF_MONTH])
            .asClass(PerpetualCalendarHourResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp -> onHourResponse(resp) },
                { Toast.makeText(this,"暂无数据，请退出重试",Toast.LENGTH_SHORT).show() })
    }

    fun updateCurrentHourHighlight() {
        // HOUR_OF_DAY runs from 0 to 23 in the device time zone and comes from the clock, not from
        // dateString, so the highlight follows the current hour even when another date is shown.
        val curHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        Log.d("onEvent", "curHour: " + curHour)
        // 选中并滚动到当前小时所在的时段
        if (gridAdapter.data.isNotEmpty() && rvTimeData != null) {
            for (i in 0 until gridAdapter.data.size) {
                val reItem = gridAdapter.data[i]
                // The first item whose range contains the hour wins and the loop stops; if no
                // range matches, the selection is left unchanged.
                if (LunarConverter.isHourInRange(curHour, reItem.timeRange)) {
                    // updateCheckPosition reports whether the selection moved, and only then is
                    // the list re-submitted and scrolled, so repeated events for the same hour
                    // cause no redraw.
                    val isStatusChanged = gridAdapter.updateCheckPosition(i)
                    if (isStatusChanged) {
                        gridAdapter.setList(gridAdapter.data)
                        rvTimeData.scrollToPosition(i)
                    }
                    break
                }
            }
        }
        // The row adapter goes through the same matching separately, so the two views can disagree
        // if their data ever differ.
        if (rowAdapter.data.isNotEmpty() && rvTime != null) {
            for (i in 0 until rowAdapter.data.size) {
                val reItem = rowAdapter.data[i]
                if (LunarConverter.isHourInRange(curHour, reItem.timeRange)) {
                    val isStatusChanged = rowAdapter.updateCheckPosition(i)
                    if (isStatusChanged) {
                        rowAdapter.setList(rowAdapter.data)
                        rvTime.scrollToPosition(i)
                    }
                    break
                }
            }
        }

    }

    private fun onHourResponse(resp: PerpetualCalendarHourResp) {
        // Any code other than 200 is ignored with no message, leaving both lists empty or as they
        // were.
        if (resp.code == 200) {
                gridAdapter.setList(resp.obj)
                rowAdapter.setList(resp.obj)
                // 更新高亮
                updateCurrentHourHighlight()
            }
    }

    fun loadTodayDetail() {
        // Any tip still showing is cleared first, so only one loading tip is on screen; both
        // result handlers clear it again.
        dismissTip()
        showTip("正在加载")
        val c  = DateUtils2.parseCalendar(dateString,datePattern )
        RxHttp.get("api/baZi/getPerpetualCalendarByToday")
            .add("appid", "YOUR_APP_ID")
            .add("year", c[Calendar.YEAR])
            .add("month", c[Calendar.MONTH] + 1)
            .add("day", c[Calendar.DAY_OF_MONTH])
            .asClass(PerpetualCalendarResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp -> onDayResponse(resp) },
                {throwable -> onDayError(throwable)})
    }

    private fun onDayResponse(resp: PerpetualCalendarResp) {
        dismissTip()
        if (resp.code == 200) {
            bindDetail(resp.obj)
        } else {

            // The server's msg is appended, so the user sees why no data came back.
            Toast.makeText(this,"暂无数据，${resp.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onDayError(throwable: Throwable) {
        dismissTip()
        Toast.makeText(this,"暂无数据，请退出重试",Toast.LENGTH_SHORT)
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Tags other than TAG_HOUR_CHANGE fall through and do nothing.
        when (event.tag) {
            EventTagConfig.TAG_HOUR_CHANGE -> {
                updateCurrentHourHighlight()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindDetail(model: PerpetualCalendarModel) {
        tvCellLunarDate.text = model.lunarCalendarDay
        tvCellHuiLiDate.text  ="回历：" + model.moslemCalendar
        // Opening brackets get a line break in front, and the string is split on two non-breaking
        // spaces. For example, "A(x)␣␣B(y)␣␣C(z)" (␣ = U+00A0) gives "A\n(x)", "B\n(y)" and
        // "C\n(z)", and the year cell then shows "A年\n(x)". With fewer than three parts, the month
        // and day cells keep their old text.
        val sizhu = model.fiveElements.replace("(","\n(").split("\u00A0\u00A0").toTypedArray()
        if (sizhu.isNotEmpty()){
            val year = sizhu[0].replace("\n(","年\n(")
            tvCellSiZhuYear.text = year
        }
        if (sizhu.size >= 2){
            val month = sizhu[1].replace("\n(","月\n(")
            tvCellSiZhuMonth.text = month
        }
        if (sizhu.size >= 3){
            val day = sizhu[2].replace("\n(","日\n(")
            tvCellSiZhuDay.text = day
        }
        tvCellHuangDaoHeiDao.text = model.eclipticUnderworld
        tvCellTwelveValue.text = model.twelveValues
        tvCellWuXing.text = model.fiveElementsToday
        tvCellJiuXing.text = model.nineStars
        // The same nineStars value is written to both nine-star cells.
        tvCellJiuXingValue.text = model.nineStars
        tvCellJiuXingDesc.text = model.lizao
        tvCellChong.text = model.thoroughfare
        tvCellYueXiang.text = model.moon
        tvCellMengZhongJiYue.text = model.mengZhongjiYue
        tvCellYiJi.text = model.demon
        tvCellJiShenYiQu.text = model.luckyGod
        tvCellTaiShenZhanFang.text = model.fetalGodFormula
        tvCellPengZuBaiJi.text = model.pengzuTaboos
    }


    fun setupClickListeners() {
        val star28View: View = tvCell28Star
        // This uses the same 400 ms filter as the back button. This cell opens WebActivity with 0,
        // and the 64-trigram cell opens it with 1.
        star28View.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(star28View) > 400L || star28View is Checkable) {
                ClickUtils.setLastClickTime(star28View, currentTimeMillis)
                WebActivity.start(mContext,0)
            }
        }
        val trigram64View: View = tvCell64Trigram
        trigram64View.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(trigram64View) > 400L || trigram64View is Checkable) {
                ClickUtils.setLastClickTime(trigram64View, currentTimeMillis)
                WebActivity.start(mContext,1)
            }
        }

    }

    companion object ActivityLauncher{
        /**
         * 外部（无论是Activity还是Fragment）调用这个方法，就能启动本Activity
         * @param mContext 上下文，用于启动Activity
         * @param selectDate 用于接收的参数，日期的字符串，格式为yyyy年MM月dd日
         */
        fun start(mContext: Context, selectDate: String) {
            val intent = Intent(mContext, PerpetualCalendarDateDetailActivity::class.java)
            // The key must match the one read in init.
            intent.putExtra("key_date", selectDate)
            mContext.startActivity(intent)
        }
    }
}
