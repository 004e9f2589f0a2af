/*
 * Lets the user pick a calendar date and shows almanac data for it: a day summary in a grid of
 * text views and a list of hour entries. The text of the year, month and day views is the shared
 * state. It is seeded with today's date, rewritten by the picker, and read by both queries. The
 * search button and the end of init each send two independent form posts. One fills the grid
 * through showCalendarModel, the other refills the adapter. initRecyclerView has to run before the
 * first hour query because the adapter is created there.
 */
package com.telmerel.sixjfkd.activity

import android.graphics.Color
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rxjava.rxlife.RxLife
import app.ui.adapter.PerpetualCalendarHourAdapter
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourResp
import com.telmerel.sixjfkd.entity.PerpetualCalendarModel
import com.telmerel.sixjfkd.entity.PerpetualCalendarResp
import com.telmerel.sixjfkd.view.TimePickerDialog
import rxhttp.wrapper.param.RxHttp
import java.util.Calendar

class SearchSizhuActivity : AdActivity() {
    override fun getLayoutId(): Int = 2131492951
    /**
     * Assigned only in initRecyclerView. Reading it earlier, for example from an hour-list
     * callback, would throw UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PerpetualCalendarHourAdapter

    /**
     * Order matters: views are seeded and listeners wired, then initRecyclerView runs, and only
     * then do the two queries start, so their results have a target.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("四柱查询")
                .setTextColor(Color.WHITE)
        }

        // each click handler below ignores clicks within 400 ms of the previous one
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view bypasses the time check. Otherwise the stored last-click time must
            // be more than 400 ms old, so a tap at 1000 ms after one at 700 ms is dropped.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        val calendar = Calendar.getInstance()
        findViewById<QMUIAlphaTextView>(R.id.tv_year).setText(calendar.get(Calendar.YEAR).toString())
        // Calendar.MONTH is zero-based, so March reads as 2 and is shown as "3". The views and the
        // server both use one-based months.
        findViewById<QMUIAlphaTextView>(R.id.tv_month).setText((calendar.get(Calendar.MONTH) + 1).toString())

        findViewById<QMUIAlphaTextView>(R.id.tv_day).setText(calendar.get(Calendar.DAY_OF_MONTH).toString())

        val yearView = findViewById<QMUIAlphaTextView>(R.id.tv_year)
        yearView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(yearView) > 400L || yearView is Checkable) {
                ClickUtils.setLastClickTime(yearView, currentTimeMillis)
                XPopup.Builder(mContext).apply {
                    dismissOnTouchOutside(false)
                    // The picker starts from whatever the three views show, so those views must
                    // hold integer text here. The initial values and every confirmed pick keep
                    // that true.
                    val popup = TimePickerDialog(
                        mContext,
                        findViewById<QMUIAlphaTextView>(R.id.tv_year).getText().toString().toInt(),
                        findViewById<QMUIAlphaTextView>(R.id.tv_month).getText().toString().toInt(),
                        findViewById<QMUIAlphaTextView>(R.id.tv_day).getText().toString().toInt()
                    ).addListener(object : TimePickerDialog.TimePickerListener {
                        // Only the views are updated here; no query is sent until the search
                        // button is tapped.
                        override fun onConfirm(year: Int, month: Int, day: Int) {
                            findViewById<QMUIAlphaTextView>(R.id.tv_year).setText(year.toString())
                            findViewById<QMUIAlphaTextView>(R.id.tv_month).setText(month.toString())

                            findViewById<QMUIAlphaTextView>(R.id.tv_day).setText(day.toString())
                        }
                    })
                    // The builder registers the popup with its settings, including not closing on
                    // an outside touch. Then show displays it.
                    asCustom(popup)
                    popup.show()
                }
            }
        }
        val monthView = findViewById<QMUIAlphaTextView>(R.id.tv_month)
        monthView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(monthView) > 400L || monthView is Checkable) {
                ClickUtils.setLastClickTime(monthView, currentTimeMillis)
                // Tapping month or day opens the same date picker by simulating a tap on the year
                // view. That tap still passes through the year view's own 400 ms check.
                findViewById<QMUIAlphaTextView>(R.id.tv_year).performClick()
            }
        }
        val dayView = findViewById<QMUIAlphaTextView>(R.id.tv_day)
        dayView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(dayView) > 400L || dayView is Checkable) {
                ClickUtils.setLastClickTime(dayView, currentTimeMillis)
                findViewById<QMUIAlphaTextView>(R.id.tv_year).performClick()
            }
        }
        val searchButton = findViewById<QMUIAlphaImageButton>(R.id.btn_search)
        searchButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(searchButton) > 400L || searchButton is Checkable) {
                ClickUtils.setLastClickTime(searchButton, currentTimeMillis)
                // The two requests are not chained, so either one may finish first. A failure in
                // one does not stop the other.
                queryCalendarByToday()
                queryHourList()
            }
        }
        initRecyclerView()
        queryCalendarByToday()
        queryHourList()
    }

    /**
     * If any of the three views is empty, it shows a hint and returns without a request. The hint
     * is anchored to the year view in every case. On success it fills the grid; otherwise it shows
     * a toast.
     */
    fun queryCalendarByToday() {
        if (findViewById<QMUIAlphaTextView>(R.id.tv_year).text.toString().isEmpty()) {
            showInfoTip(findViewById<QMUIAlphaTextView>(R.id.tv_year), "请先选择年份")
            return
        }
        if (findViewById<QMUIAlphaTextView>(R.id.tv_month).text.toString().isEmpty()) {
            showInfoTip(findViewById<QMUIAlphaTextView>(R.id.tv_year), "请先选择月份")
            return
        }
        if (findViewById<QMUIAlphaTextView>(R.id.tv_day).text.toString().isEmpty()) {
            showInfoTip(findViewById<QMUIAlphaTextView>(R.id.tv_year), "请先选择日期")
            return
        }
        dismissTip()
        // The loading tip is dismissed in both the success and error callbacks, so it never stays
        // on screen after a reply or a network error.
        showTip("查询中...")
        RxHttp.postForm("api/baZi/getPerpetualCalendarByToday")
            .add("appid", "YOUR_APP_ID")
            .add("year", findViewById<QMUIAlphaTextView>(R.id.tv_year).text.toString())
            .add("month", findViewById<QMUIAlphaTextView>(R.id.tv_month).text.toString())
            .add("day", findViewById<QMUIAlphaTextView>(R.id.tv_day).text.toString())
            .asClass(PerpetualCalendarResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissTip()
                // Only code 200 counts as success. Any other code shows the server's msg after the
                // "no data" prefix, and the grid keeps its earlier content.
                if (it.code == 200) {
                    showCalendarModel(it.obj)
                } else {
                    Toast.makeText(this, "暂无数据，" + it.msg, Toast.LENGTH_SHORT).show()
                }
            }, {
                dismissTip()
                Toast.makeText(this, "暂无数据，请退出重试", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * It uses the same validation and parameters as queryCalendarByToday but shows no loading tip.
     * Errors and non-200 codes are ignored, so the list keeps its previous rows.
     */
    fun queryHourList() {
        if (findViewById<QMUIAlphaTextView>(R.id.tv_year).text.toString().isEmpty()) {
            showInfoTip(findViewById<QMUIAlphaTextView>(R.id.tv_year), "请先选择年份")
            return
        }
        if (findViewById<QMUIAlphaTextView>(R.id.tv_month).text.toString().isEmpty()) {
            showInfoTip(findViewById<QMUIAlphaTextView>(R.id.tv_year), "请先选择月份")
            return
        }
        if (findViewById<QMUIAlphaTextView>(R.id.tv_day).text.toString().isEmpty()) {
            showInfoTip(findViewById<QMUIAlphaTextView>(R.id.tv_year), "请先选择日期")
            return
        }
        RxHttp.postForm("api/baZi/getPerpetualCalendarHourList")
            .add("appid", "YOUR_APP_ID")
            .add("year", findViewById<QMUIAlphaTextView>(R.id.tv_year).text.toString())
            .add("month", findViewById<QMUIAlphaTextView>(R.id.tv_month).text.toString())
            .add("day", findViewById<QMUIAlphaTextView>(R.id.tv_day).text.toString())
            .asClass(PerpetualCalendarHourResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    // setList replaces the adapter's whole list with the response list, rather
                    // than appending to it.
                    mAdapter.setList(it.obj)
                }
            }, {

            })
    }

    /**
     * Copies fields from the model into fixed text views one by one. It does no formatting, so the
     * displayed text is exactly what the server returned.
     */
    fun showCalendarModel(it: PerpetualCalendarModel) {
        findViewById<TextView>(R.id.tvSuitable).text = it.suitable
        findViewById<TextView>(R.id.tvAvoid).text = it.avoid
        findViewById<TextView>(R.id.tvCell3).text = it.fiveElements
        findViewById<TextView>(R.id.tvCell4).text = it.pengzuTaboos
        findViewById<TextView>(R.id.tvCell5).text = it.eclipticUnderworld
        findViewById<TextView>(R.id.tvCell6).text = it.twelveValues
        findViewById<TextView>(R.id.tvCell7).text = it.thoroughfare
        findViewById<TextView>(R.id.tvCell8).text = it.fetalGodFormula
        findViewById<TextView>(R.id.tvCell9).text = it.moslemCalendar
        findViewById<TextView>(R.id.tvCell10).text = it.fiveElementsToday
        findViewById<TextView>(R.id.tvCell11).text = it.luckyGod
        findViewById<TextView>(R.id.tvCell12).text = it.demon
        findViewById<TextView>(R.id.tvCell13).text = it.moon
        findViewById<TextView>(R.id.tvCell14).text = it.sunMoonYellowScripture
        findViewById<TextView>(R.id.tvCell15).text = it.mengZhongjiYue
        findViewById<TextView>(R.id.tvCell16).text = it.nineStars
        findViewById<TextView>(R.id.tvCell17Title).text = it.nineStars
        findViewById<TextView>(R.id.tvCell17).text = it.lizao
    }

    /**
     * Creates the adapter and attaches it with a vertical LinearLayoutManager. Later hour queries
     * only swap the adapter's data, not the adapter itself.
     */
    fun initRecyclerView() {
        mAdapter = PerpetualCalendarHourAdapter()
        findViewById<RecyclerView>(R.id.rvTimeData).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvTimeData).adapter = mAdapter

    }
}
