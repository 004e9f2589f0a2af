/*
 * Shows a date, asks a server for data on that date, and renders the reply as coloured label/value
 * text plus a list. `currentDate` is the shared state. `init` sets it to today, `loadData` reads
 * it, and a date picked from the dialog replaces it and reloads. It is always the text
 * "yyyy年MM月dd日", and both `showDatePicker` and `loadData` split it on those three characters.
 * `initRecyclerView` must run before any reply is bound, or `bindModel` skips the list because the
 * adapter is still null.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.KeyValueAdapter
import app.core.util.UserManager
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.entity.LunarDateFormatter
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.WuYunLiuQiModel
import com.telmerel.sixjfkd.entity.WuYunLiuQiResp
import com.blankj.utilcode.util.SpanUtils
import rxhttp.wrapper.param.RxHttp

class WuYunLiuQiActivity : AdActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wuyunliuqi
    /**
     * Holds the last reply that came back with code 200 and stays null until then. The four detail
     * buttons read it at click time and fall back to "暂无更多" while it, or the field they need, is
     * null.
     */
    private var model: WuYunLiuQiModel?=null
    override fun onAdCompleted() {
        // Posting to the top bar's message queue opens the picker on a later pass of the main
        // thread instead of inside the ad callback.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        val picker = DatePicker(mActivity)
        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        picker.cancelView.textSize = 16f
        picker.okView.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        picker.okView.textSize = 16f

        picker.wheelLayout.apply {
            setDateMode(DateMode.YEAR_MONTH_DAY)
            setDateFormatter(LunarDateFormatter())

            setRange(
                DateEntity.target(1900, 2, 1),
                DateEntity.target(2099, 12, 31)
            )

            // currentDate has the form "yyyy年MM月dd日"
            val (year, month, day) = currentDate
                .replace("年", ".")
                .replace("月", ".")
                .replace("日", ".")
                .split(".")
                .let {
                    // For "2024年05月09日" the replacements give "2024.05.09.", and splitting gives
                    // ["2024","05","09",""]. The trailing empty piece is ignored, so the triple is
                    // (2024, 5, 9). A string in any other form makes `toInt` or the indexing
                    // throw.
                    Triple(it[0].toInt(), it[1].toInt(), it[2].toInt())
                }

            setDefaultValue(DateEntity.target(year, month, day))
        }

        picker.setOnDatePickedListener { year, month, day ->
            // 统一的日期格式化：确保月日都是两位数
            val formattedMonth = "%02d".format(month)
            val formattedDay = "%02d".format(day)
            val date = "${year}年${formattedMonth}月${formattedDay}日"
            // Writing the zero-padded form back keeps `currentDate` parseable by `loadData` and by
            // the next picker. For example, month 5 and day 9 become "2024年05月09日".
            currentDate=date
            findViewById<TextView>(R.id.tvCurrentDate).text = currentDate
            loadData()
        }

        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }
    private fun loadData(){
        showTip("正在加载")
        // Only the first three pieces are taken, and they stay strings with their zeros.
        // "2024年05月09日" sends year "2024", month "05" and day "09".
        val (year, month, day) = currentDate
            .replace("年", ".")
            .replace("月", ".")
            .replace("日", ".")
            .split(".")

        val request = RxHttp.postForm("api/baZi/getWuYunLiuQi")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        request.add("year", year)
        request.add("month", month)
        request.add("day", day)
        // `RxLife.toMain(this)` delivers the result on the main thread and ties the subscription
        // to this activity. The loading tip is dismissed on both the success path and the error
        // path.
        request.asClass(WuYunLiuQiResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp->
                dismissTip()
               // Any other code leaves `model` and the views showing the previous reply and only
               // toasts the server's message.
               if (resp.code==200){
                   model=resp.obj
                   bindModel(resp.obj)
               }else{
                   Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show()
               }
            }) { error ->
                dismissTip()
                Toast.makeText(this, error.message ?: "加载失败", Toast.LENGTH_SHORT).show()
            }
    }
    /**
     * Created in `initRecyclerView`. Until then the `setList` call in `bindModel` does nothing.
     */
    private var adapter:KeyValueAdapter?=null
    /**
     * In each `SpanUtils` block, `setForegroundColor` styles the label appended just before it.
     * Labels are therefore drawn in `bg_icon_edit` and the values in the default colour.
     */
    private fun bindModel(model: WuYunLiuQiModel){
       findViewById<TextView>(R.id.tvHarmoniousCalendar).text=model.nongLi
        val yearSpan = SpanUtils()
        yearSpan.append("中 中运（岁运）：")
        yearSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        yearSpan.append(model.zhongYun)
        yearSpan.appendLine()
        yearSpan.append("上 客气（全年）司天之气：")
        yearSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        yearSpan.append(model.siTian)
        yearSpan.appendLine()
        yearSpan.append("下 客气（后半年）在泉之气：")
        yearSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        yearSpan.append(model.zaiQuan)
        findViewById<TextView>(R.id.tvYearYunQi).text=yearSpan.create()
        val yunQiSpan = SpanUtils()
        yunQiSpan.append("运气主从：")
        yunQiSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        yunQiSpan.append(model.yunQiZhuCong)
        yunQiSpan.appendLine()
        yunQiSpan.append("运气顺逆：")
        yunQiSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        yunQiSpan.append(model.yunQiShunNi)
        yunQiSpan.appendLine()
        yunQiSpan.append("运气同化：")
        yunQiSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
        yunQiSpan.append(model.yunQiTonHua)
        findViewById<TextView>(R.id.tvYunQi).text=yunQiSpan.create()
        // Empty pieces are dropped, so "a;;b;" lists only "a" and "b".
        val wuYunArr=model.wuyun.split(";").filter { it.isNotEmpty() }
       adapter?.setList(wuYunArr)
        // Each line of liuqi is "name:value"
        val liuQiSpan = SpanUtils()
        for (line in model.liuqi.split("\n")) {
            val parts = line.split(":")
            // A line with no ':' is skipped. Only the first two pieces are shown, so "x:y:z"
            // renders as "x：y" and drops "z".
            if (parts.isNotEmpty() && parts.size >= 2) {
                liuQiSpan.append(parts[0] + "：")
                liuQiSpan.setForegroundColor(ContextCompat.getColor(mContext, R.color.bg_icon_edit))
                liuQiSpan.append(parts[1])
                liuQiSpan.appendLine()
            }
        }
        findViewById<TextView>(R.id.tvLiuQi).text=liuQiSpan.create()
    }
    private fun initRecyclerView(){
        adapter= KeyValueAdapter()
        findViewById<RecyclerView>(R.id.rvWuYun).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvWuYun).adapter = adapter
    }

    // Ignores repeated clicks within the given interval (checkable views always pass)
    private fun View.setThrottledClickListener(interval: Long, action: () -> Unit) {
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last accepted time is kept per view through `ClickUtils`. With 400 ms, a second
            // tap 300 ms after the first is ignored, and a tap 500 ms after it runs the action.
            if (currentTimeMillis - ClickUtils.getLastClickTime(this) > interval || this is Checkable) {
                ClickUtils.setLastClickTime(this, currentTimeMillis)
                action()
            }
        }
    }
    /**
     * Empty until `init` fills it. Once set, it keeps the "yyyy年MM月dd日" form that both parsers
     * depend on.
     */
    private var currentDate=""
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("五运六气")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setThrottledClickListener(400L) {
            finish()
        }
        // Uses the same pattern that the picker writes, so the first request and the picker's
        // default value parse the same way.
        currentDate=DateUtils2.formatNow("yyyy年MM月dd日")
        findViewById<TextView>(R.id.tvCurrentDate).text=currentDate
        initRecyclerView()
        // Fires the first request for today immediately. The views below show layout defaults
        // until it succeeds.
        loadData()
      findViewById<TextView>(R.id.tvCurrentDate).setThrottledClickListener(400L) {
          showDatePicker()
      }
        findViewById<TextView>(R.id.tvYearDesc).setThrottledClickListener(400L) {
            // Each detail button passes a title and the matching analysis text from `model`.
            WuYunLiuQiDetailActivity.start(mContext,"全年运气解析",model?.yearAnalysis?:"暂无更多")
        }
        findViewById<TextView>(R.id.tvYunQiDesc).setThrottledClickListener(400L) {
            WuYunLiuQiDetailActivity.start(mContext,"运气解析",model?.yunqiAnalysis?:"暂无更多")
        }
        findViewById<TextView>(R.id.tvWuYunDesc).setThrottledClickListener(400L) {
            WuYunLiuQiDetailActivity.start(mContext,"五运解析",model?.wuyunAnalysis?:"暂无更多")
        }
        findViewById<TextView>(R.id.tvLiuQiDesc).setThrottledClickListener(400L) {
            WuYunLiuQiDetailActivity.start(mContext,"六气解析",model?.liuqiAnalysis?:"暂无更多")
        }
    }
}
