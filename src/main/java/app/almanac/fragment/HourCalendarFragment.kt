/*
 * Shows day information and per-hour details for one selected date, kept as a dotted "yyyy.MM.dd"
 * string in basicAdapter. The initial setup and each date pick call refreshData, which sends two
 * requests. The day request fills the header text. The hour-list request replaces hourModels and
 * shows the entry at index model. The previous and next arrows move model through
 * WuXingUtils.shiChenNames, wrapping at both ends. Tapping the date opens a picker, but only when
 * FuncEnum.FUNC_JI_SHI is available.
 */
package app.almanac.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.WelleVikResp
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourModel
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourResp
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.entity.LunarDateFormatter
import kotlinx.android.synthetic.main.fragment_hour_calendar.*
import rxhttp.wrapper.param.RxHttp

/**
 * 时辰日历
 */
@SuppressLint("SetTextI18n")
class HourCalendarFragment : BaseFragment() {

    companion object {
        fun newInstance(selectDate: String) : BaseFragment {
            var bundle = Bundle()
            // The selected date is stored in the arguments under the key "key_date".
            bundle.putString("key_date", selectDate)
            var ft = HourCalendarFragment()
            ft.arguments = bundle
            return ft
        }
    }
    /**
     * Index of the selected hour, shared by the shiChenNames label and the hourModels entry; it
     * starts at 0 and is not reset when the date changes.
     */
    private var model = 0
    /**
     * The selected date as "year.MM.dd"; both loaders split it on "." and read three parts, so any
     * new value must keep that shape.
     */
    private var basicAdapter: String = ""
    /**
     * Replaced as a whole on each successful hour-list load and emptied on failure.
     */
    private var hourModels: ArrayList<PerpetualCalendarHourModel> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_hour_calendar
    }

    override fun initView() {
        basicAdapter = DateUtils2.currentDateDotted()
        tvCurrentDate.text = basicAdapter
        refreshData()

        setupClickListeners()
    }

    private fun refreshData() {
        // The loading dialog opened by loadWelleVik is closed only in the callbacks of
        // loadPerpetualCalendarHours, so the dialog stays up until the hour list succeeds or
        // fails.
        loadWelleVik()
        loadPerpetualCalendarHours()
    }

    /**
     * 刷新数据
     */
    private fun refreshHourDetail() {
        // Nothing can be shown before the hour list has arrived.
        if (hourModels.isEmpty()) {
            return
        }
        // model indexes both WuXingUtils.shiChenNames and hourModels, and the server list may be
        // shorter, so an index valid for the names can be out of range here.
        if (model < 0 || model >= hourModels.size) {
            return
        }
        viewDesc.visibility = View.VISIBLE
        val itemData = hourModels[model]
        tvTime.text = itemData.hourTitle
        ivResult.setImageResource(itemData.getJiStatusImageRes())
        tvDesc.text = itemData.getDesc(mContext)
        tvSuitable.text = itemData.hourSuitable
        tvAvoid.text = itemData.hourAvoid
    }

    private fun setupClickListeners() {
        // 忽略 400 毫秒内的重复点击
        val dateView = tvCurrentDate
        dateView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click goes through when more than 400 ms have passed since the last accepted click
            // on this view, or when the view is Checkable. Only accepted clicks store a time, so
            // with clicks at 1000, 1300 and 1500 ms the second is dropped (300 ms) and the third
            // goes through (500 ms).
            if (currentTimeMillis - ClickUtils.getLastClickTime(dateView) > 400L || dateView is Checkable) {
                ClickUtils.setLastClickTime(dateView, currentTimeMillis)
                // Without the function, a membership dialog is shown and the picker is not opened.
                if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_JI_SHI)) {
                    WuXingUtils.showVipTipDialog(mContext, emptyList(), "开通会员即可使用${FuncEnum.FUNC_JI_SHI.value}", showLeft = false)
                    return@setOnClickListener
                }
                showDatePicker()
            }
        }

        // 上一个
        val lastView = ivLastIndex
        lastView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(lastView) > 400L || lastView is Checkable) {
                ClickUtils.setLastClickTime(lastView, currentTimeMillis)
                model -= 1
                // Stepping back from index 0 wraps to the last hour name.
                if (model < 0) {
                    model = WuXingUtils.shiChenNames.size - 1
                }
                tvTimeDesc.text = WuXingUtils.shiChenNames[model]
                refreshHourDetail()
            }
        }

        // 下一个
        val nextView = ivNextIndex
        nextView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(nextView) > 400L || nextView is Checkable) {
                ClickUtils.setLastClickTime(nextView, currentTimeMillis)
                model += 1
                // Stepping past the last hour name wraps to index 0.
                if (model >= WuXingUtils.shiChenNames.size) {
                    model = 0
                }
                tvTimeDesc.text = WuXingUtils.shiChenNames[model]
                refreshHourDetail()
            }
        }
    }

    private fun showDatePicker() {
        val picker = DatePicker(mActivity)
        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.blackWordColor))
        picker.cancelView.textSize = 16f
        picker.okView.setTextColor(ContextCompat.getColor(mContext, R.color.appColor))
        picker.okView.textSize = 16f

        picker.wheelLayout.setDateMode(0) // 显示年月日
        picker.wheelLayout.setDateFormatter(LunarDateFormatter())

        // Dates can be picked from 1902-01-01 to 2099-12-31.
        picker.wheelLayout.setRange(
            DateEntity.target(1902, 1, 1),
            DateEntity.target(2099, 12, 31)
        )

        // The default picker value is parsed from the shown "yyyy.MM.dd" text, so each of the
        // three parts must be a valid Int.
        val defValue = tvCurrentDate.text.toString().split(".")
        picker.wheelLayout.setDefaultValue(
            DateEntity.target(
                defValue[0].toInt(),
                defValue[1].toInt(),
                defValue[2].toInt()
            )
        )

        picker.setOnDatePickedListener { year, month, day ->
            val currentMonth = String.format("%02d", month)
            val currentDay = String.format("%02d", day)
            basicAdapter = "$year.$currentMonth.$currentDay"
            tvCurrentDate.text = basicAdapter
            // Both requests run again for the new date, and the current hour index is kept.
            refreshData()
        }
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

    private fun loadWelleVik() {
        showLoading("正在加载")
        val date = basicAdapter.split(".")
        // Year, month and day come from splitting basicAdapter and are sent as form fields, with
        // month and day still zero-padded.
        RxHttp.postForm("api/baZi/getAuspiciousDay")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .add("year", date[0])
            .add("month", date[1])
            .add("day", date[2])
            .asClass(WelleVikResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    val obj = resp.obj
                    // Header text changes only on code 200; other codes and errors leave the
                    // previous text in place.
                    tvDateTime.text = "${obj.year}年${obj.month}月${obj.day}日  ${obj.getWeekDesc()}"
                    tvLunarCalendarDay.text = "农历：${obj.lunarCalendarDay}"
                }
            }, { throwable ->
            })
    }

    /**
     * 获取时辰吉神数据集合
     */
    private fun loadPerpetualCalendarHours() {
        val date = basicAdapter.split(".")
        RxHttp.postForm("api/baZi/getPerpetualCalendarHourList")
            .add("appid", "YOUR_APP_ID")
            .add("year", date[0])
            .add("month", date[1])
            .add("day", date[2])
            .asClass(PerpetualCalendarHourResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                hideLoading()
                if (resp.code == 200) {
                    // Shows the entry at the current model index from the new list.
                    hourModels = resp.obj
                    refreshHourDetail()
                }
            }, { throwable ->
                hideLoading()
                // An empty list makes later arrow clicks update only the hour label, because
                // refreshHourDetail returns at once.
                hourModels = arrayListOf()
                viewDesc.visibility = View.GONE
            })
    }
}
